package com.pribelor.pkmagicallyricalvideosatausmaker;

/**
 * A song or a video: its name, its path or URL, and its size as the server reports it.
 */
public class Videos {
    private String name;
    private String path;
    private String size;

    public Videos(String name, String path, String size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
