// Stand-in for SpaceNavigationView's SpaceItem (not served here): one bar item, a name and an icon.
package com.luseen.spacenavigation;

public class SpaceItem {

    private final String itemName;
    private final int itemIcon;

    public SpaceItem(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemIcon() {
        return itemIcon;
    }
}
