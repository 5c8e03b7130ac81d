package com.cyvotia.app572368.config;

/**
 * One entry of the config modules array. Any field may be null when its key is missing. url is
 * the section URL (also its key in AppConfig), type the kind, and icon the icon name after the
 * last slash.
 */
public final class ConfigModule
{
    private String name;
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;
    private String icon;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getCssSnippet() {
        return cssSnippet;
    }

    public final void setCssSnippet(String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }

    public final String getJsSnippet() {
        return jsSnippet;
    }

    public final void setJsSnippet(String jsSnippet) {
        this.jsSnippet = jsSnippet;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }
    
}
