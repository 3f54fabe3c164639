// Device stand-in detail: Robolectric's built-in TabHost shadow keeps tabs in a list of its own
// and never adds their indicators to the TabWidget, unlike a device. These empty shadows, named
// in robolectric.properties, replace it so TabHost and TabSpec run their real code.
package stub.device;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
