/*
 * Value holder for a saved conduction: its room, lesson template id, lesson state, no-teacher and
 * invite flags, the timestamp of becoming broken for lack of a teacher, and a uuid. All of these
 * except the template id are fixed at construction. The template id and the conduction name can be
 * changed afterwards through setters, while the other fields are only read through getters.
 */
package ru.telralor.mes.lesson_conduction.model;

import ru.telralor.mes.lesson_conduction.states.MelsaNo;

public class RestoredConduction {
    private final String room;
    /**
     * This field is not final because setLessonTemplateId may replace the value given to the
     * constructor.
     */
    private int lessonTemplateId;
    private final MelsaNo state;
    private final boolean isWrecklyBrokenDueToNoTeacher;
    private final boolean isStartLessonReceived;
    private final boolean receivedInvite;
    private final long becameWrecklyBrokenDueToNoTeacherTimestamp;
    private final String uuid;
    /**
     * The constructor does not take a name, so the name stays an empty string rather than null
     * until setConductionName is called.
     */
    private String conductionName = "";


    /**
     * The constructor stores every argument as given, with no checks, so null for room, state or
     * uuid is kept and later returned by the getters.
     */
    public RestoredConduction(String room, int lessonTemplateId, MelsaNo state, boolean isWrecklyBrokenDueToNoTeacher, boolean isStartLessonReceived, boolean receivedInvite, long becameWrecklyBrokenDueToNoTeacherTimestamp, String uuid) {
        this.room = room;
        this.lessonTemplateId = lessonTemplateId;
        this.state = state;
        this.isWrecklyBrokenDueToNoTeacher = isWrecklyBrokenDueToNoTeacher;
        this.isStartLessonReceived = isStartLessonReceived;
        this.receivedInvite = receivedInvite;
        this.becameWrecklyBrokenDueToNoTeacherTimestamp = becameWrecklyBrokenDueToNoTeacherTimestamp;
        this.uuid = uuid;
    }

    public long getBecameWrecklyBrokenDueToNoTeacherTimestamp() {
        return becameWrecklyBrokenDueToNoTeacherTimestamp;
    }

    public String getConductionName(){
        return conductionName;
    }

    public int getLessonTemplateId(){
        return lessonTemplateId;
    }

    public String getRoom() {
        return room;
    }

    public MelsaNo getState() {
        return state;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isReceivedInvite() {
        return receivedInvite;
    }

    public boolean isStartLessonReceived() {
        return isStartLessonReceived;
    }

    public boolean isWrecklyBrokenDueToNoTeacher() {
        return isWrecklyBrokenDueToNoTeacher;
    }

    public void setConductionName(String conductionName){
        this.conductionName = conductionName;
    }

    /**
     * This replaces the id given at construction; toString shows whatever value is current.
     */
    public void setLessonTemplateId(int lessonTemplateId){
        this.lessonTemplateId = lessonTemplateId;
    }


    @Override
    public String toString() {
        // The output includes every field except conductionName, so two instances that differ only
        // by name print the same.
        return "RestoredConduction{" +
                "room='" + room + '\'' +
                ", lessonTemplateId=" + lessonTemplateId+
                ", state=" + state +
                ", isWrecklyBrokenDueToNoTeacher=" + isWrecklyBrokenDueToNoTeacher +
                ", isStartLessonReceived=" + isStartLessonReceived +
                ", receivedInvite=" + receivedInvite +
                ", becameWrecklyBrokenDueToNoTeacherTimestamp=" + becameWrecklyBrokenDueToNoTeacherTimestamp +
                ", uuid=" + uuid+
                '}';
    }
}
