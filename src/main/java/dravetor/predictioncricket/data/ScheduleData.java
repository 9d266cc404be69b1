/*
 * Plain holder for a scheduled match's name, start time and venue, all strings; each field is null
 * until its setter runs, and each getter returns whatever was last set.
 */
package dravetor.predictioncricket.data;

/**
 * One upcoming match of the schedule.
 */
public class ScheduleData {
    private String matchName;
    private String matchTime;
    private String stadium;

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }
}
