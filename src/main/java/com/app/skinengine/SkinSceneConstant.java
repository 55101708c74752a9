package com.app.skinengine;

/**
 * 常量定义
 */

public class SkinSceneConstant {

    /**
     * sceneName =个人页面装扮
     */
    public static final String SCENE_PERSONAL_PAGE_DECORATION = "personal_page_decoration";

    /**
     * sceneName =首页风格装扮
     */
    public static final String SCENE_HOME_PAGE_STYLE = "home_page_style";


}
