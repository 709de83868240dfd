package com.solvotec.yfyandroid.entity.home;

/**
 * The two static flags are shared by every instance. The two instance flags belong to each group
 * alone.
 */
public class HomeMenuGroup {

    public String group;
    public int iconId ;
    public int nameId;
    public String name;
    public String section;
    public String company;
    public String url;

    // show the tip icons
    public boolean isShowGroup, isShowSection;
    //check if need to show the tip icons
    public static boolean isShowGroupState, isShowSectionState;
}
