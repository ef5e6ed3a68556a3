// Stand-in for the ADSuyi ad SDK, called members only: no ad ever fills.
package cn.admobiletop.adsuyi.ad.error;

/** Why no ad was shown. */
public class ADSuyiError {

    private final int mCode;
    private final String mError;

    public ADSuyiError(int code, String error) {
        mCode = code;
        mError = error;
    }

    @Override
    public String toString() {
        return "ADSuyiError{code=" + mCode + ", error=" + mError + "}";
    }

}
