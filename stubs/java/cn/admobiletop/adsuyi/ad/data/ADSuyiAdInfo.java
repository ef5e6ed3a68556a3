// ADSuyi ad SDK stand-in: never fills an ad.
package cn.admobiletop.adsuyi.ad.data;

/** The ad that an event is about. */
public class ADSuyiAdInfo {
}
