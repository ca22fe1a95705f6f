/*
 * Immutable record of one video, filled by Video_activity.showVideos from a catalog's "Videos"
 * entry; keys missing from the JSON arrive there as 0, an empty string or false through the opt
 * getters.
 */
package com.velrotia.darbukarhythms.ui;

/**
 * A video lesson of a catalog, as the backend lists it (Videos).
 */
public class Video {
    private final int id;
    private final String name;
    private final String description;
    private final String teacher_name;
    private final int teacherID;
    private final boolean free;
    private final String image;
    /**
     * Stored and returned as the same array, not a copy, so a caller that changes it changes this
     * Video; showVideos fills it in the order of the "Qualities" JSON array.
     */
    private final String[] qualities;
    private final String duration;

    public Video(int id, String name, String description, String teacher_name, int teacherID,
                 boolean free, String image, String[] qualities, String duration) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.teacher_name = teacher_name;
        this.teacherID = teacherID;
        this.free = free;
        this.image = image;
        this.qualities = qualities;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public int getTeacherID() {
        return teacherID;
    }

    public boolean isFree() {
        return free;
    }

    public String getImage() {
        return image;
    }

    public String[] getQualities() {
        return qualities;
    }

    public String getDuration() {
        return duration;
    }
}
