// Stand-in for MaterialShowcaseView's ShowcaseConfig (not served here): settings a
// MaterialShowcaseSequence applies to each of its items.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long delay;
    private boolean renderOverNavigationBar;

    /** Milliseconds between an item's turn coming and the item appearing. */
    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /** True: the overlay covers the whole window (decor view); false: only the content area. */
    public boolean getRenderOverNavigationBar() {
        return renderOverNavigationBar;
    }

    public void setRenderOverNavigationBar(boolean renderOverNavigationBar) {
        this.renderOverNavigationBar = renderOverNavigationBar;
    }
}
