/*
 * Carries the outcome of one scan check between callers. It holds numeric status and error codes
 * with optional texts, a flag for an already-present code, a text buffer and a list of result
 * objects. It also holds a list of codes to delete and a report-check status. Apart from append
 * and the add and clear on the result list, each method only reads or writes a field.
 */
package com.lab.qr20.models;

import java.util.ArrayList;

public class ScanResult {
    private String statusText;
    /**
     * status, error and errorЛогическая start at 0. statusText, errorText, message and the
     * deletion list start as null until set.
     */
    private int status = 0;
    private String errorText;
    private int error = 0;
    private int errorЛогическая = 0;

    private boolean такойКодУжеЕсть;

    private String message;
    /**
     * getStringBuilder hands out this live builder, so callers' appends land here. After
     * setStringBuilder, append writes into the new builder.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * final: this one list instance lasts as long as the object, and clearРезультат empties it
     * instead of replacing it.
     */
    private final ArrayList<Object> результаты = new ArrayList<>();

    ////          список кодов которые надо удалить
    private ArrayList<String> списокКодовКоторыеНадоУдалить;

    private int статусПроверкиОтчета;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes the numeric status, the same as setStatus(int); statusText is written only by the
     * setStatus(String) overload.
     */
    public void setStatusText(int status) {
        this.status = status;
    }

    public int getErrorЛогическая() {
        return errorЛогическая;
    }

    public void setErrorЛогическая(int errorЛогическая) {
        this.errorЛогическая = errorЛогическая;
    }

    public String getMessage() {
        return message;
    }

    public StringBuilder getStringBuilder() {
        return stringBuilder;
    }

    public void setStringBuilder(StringBuilder stringBuilder) {
        this.stringBuilder = stringBuilder;
    }

    public boolean isТакойКодУжеЕсть() {
        return такойКодУжеЕсть;
    }

    public void setТакойКодУжеЕсть(boolean такойКодУжеЕсть) {
        this.такойКодУжеЕсть = такойКодУжеЕсть;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatus(String statusText) {
        this.statusText = statusText;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void addРезультат(Object object) {
        результаты.add(object);
    }

    /**
     * Returns the internal list itself typed as Object. Callers cast it to read it, and any change
     * they make alters this result.
     */
    public Object getРезультаты() {
        return результаты;
    }

    public void append(String text) {
        stringBuilder.append(text);
    }


    public void clearРезультат() {
        результаты.clear();
    }



    public ArrayList<String> getСписокКодовКоторыеНадоУдалить() {
        return списокКодовКоторыеНадоУдалить;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through the getter.
     */
    public void setСписокКодовКоторыеНадоУдалить(ArrayList<String> списокКодовКоторыеНадоУдалить) {
        this.списокКодовКоторыеНадоУдалить = списокКодовКоторыеНадоУдалить;
    }

    public int getСтатусПроверкиОтчета() {
        return статусПроверкиОтчета;
    }

    public void setСтатусПроверкиОтчета(int статусПроверкиОтчета) {
        this.статусПроверкиОтчета = статусПроверкиОтчета;
    }
}
