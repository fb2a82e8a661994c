/*
 * Launcher screen that inherits the whole book list and ad behaviour unchanged.
 */
package tornevo.bunko.RimbaudJeanNicolasArthur;

import tornevo.bunko.common.AListActivity;

public class MainActivity extends AListActivity {
}
