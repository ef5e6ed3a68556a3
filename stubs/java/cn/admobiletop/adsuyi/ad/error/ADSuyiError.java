// ADSuyi ad SDK stand-in: never fills an ad.
package cn.admobiletop.adsuyi.ad.error;

/** Why no ad was shown. */
public class ADSuyiError {
}
