package tornevo.bunko.RimbaudJeanNicolasArthur;

public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int keyword=0x7f050001;
        public static final int author=0x7f050002;
        public static final int description=0x7f050003;
    }
    public static final class layout {
        public static final int booklist=0x7f030000;
        public static final int list_item_icon_text=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class id {
        public static final int ad=0x7f060001;
        public static final int booklist=0x7f060000;
        public static final int container2=0x7f060004;
        public static final int listicon=0x7f060002;
        public static final int listtext=0x7f060003;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int mybutton=0x7f020001;
    }
    public static final class anim {
        public static final int layout_animation=0x7f040000;
        public static final int slide_top_to_bottom=0x7f040001;
    }
}
