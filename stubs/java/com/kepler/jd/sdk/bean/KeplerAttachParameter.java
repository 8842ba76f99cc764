// Stand-in for JD Kepler SDK's KeplerAttachParameter: extra parameters for opening a JD page (none kept).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
