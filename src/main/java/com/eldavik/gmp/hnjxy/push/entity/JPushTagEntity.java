/*
 * Carries a push alias (in the field alia) and a list of tags, with accessors and a toString that
 * prints both.
 */
package com.eldavik.gmp.hnjxy.push.entity;

import java.util.List;

public class JPushTagEntity {
    private List<String> tags;
    private String alia;

    public String getAlia() {
        return alia;
    }

    public void setAlia(String alia) {
        this.alia = alia;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "JPushTagEntity{" +
                "alia='" + alia + '\'' +
                ", tags=" + tags +
                '}';
    }
}
