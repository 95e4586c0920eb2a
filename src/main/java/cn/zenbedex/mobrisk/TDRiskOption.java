/*
 * Carries the settings TDRisk.initWithOptions reads directly from the same package: the partner
 * code, the country and an optional result callback.
 */
package cn.zenbedex.mobrisk;

public class TDRiskOption {

    String partnerCode;
    /** One of TDRisk's COUNTRY values; CN unless set. */
    String country = TDRisk.COUNTRY_CN;
    TDRiskCallback callback;

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCallback(TDRiskCallback callback) {
        this.callback = callback;
    }
}
