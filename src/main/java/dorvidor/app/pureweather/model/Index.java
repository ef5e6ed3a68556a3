/*
 * Serializable because Weather holds a list of these in indexs.
 */
package dorvidor.app.pureweather.model;

import java.io.Serializable;

/** A living index, such as dressing or sports. */
public class Index implements Serializable {
    public String type;
    public String value;
    public String body;
}
