// Stand-in for LinkedIn-j's DateOfBirth.
package com.google.code.linkedinapi.schema;

public class DateOfBirth {

    private Long year;
    private Long month;
    private Long day;

    public Long getYear() {
        return year;
    }

    public Long getMonth() {
        return month;
    }

    public Long getDay() {
        return day;
    }
}
