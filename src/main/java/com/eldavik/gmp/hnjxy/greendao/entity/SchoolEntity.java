package com.eldavik.gmp.hnjxy.greendao.entity;

/**
 * 学校：a school of the list JS hands over, kept by SchoolDao.
 */
public class SchoolEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
