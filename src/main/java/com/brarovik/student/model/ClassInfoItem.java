package com.brarovik.student.model;

/**
 * One row of the class information list: a person's name and the hint shown above it.
 */
public class ClassInfoItem {

    /**
     * A plain holder filled by setters. Both fields stay null until set.
     */
    private String name;

    private String hint;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
