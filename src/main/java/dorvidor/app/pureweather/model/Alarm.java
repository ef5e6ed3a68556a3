/*
 * Serializable because Weather, which holds a list of these, is Serializable.
 */
package dorvidor.app.pureweather.model;

import java.io.Serializable;

/** A weather alarm; publicTime is "yyyy-MM-dd HH:mm:ss". */
public class Alarm implements Serializable {
    public String type;
    public String level;
    public String body;
    public String publicTime;
}
