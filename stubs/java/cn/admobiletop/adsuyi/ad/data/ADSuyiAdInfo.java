// Stand-in for the ADSuyi ad SDK, called members only: no ad ever fills.
package cn.admobiletop.adsuyi.ad.data;

/** The ad that an event is about. */
public class ADSuyiAdInfo {
}
