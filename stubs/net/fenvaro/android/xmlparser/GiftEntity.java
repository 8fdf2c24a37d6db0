// Stand-in for a gift entry of the maker's promotion service (net.fenvaro.android.xmlparser),
// which can't be had. The stand-in service loads no gifts, so none is ever made.
package net.fenvaro.android.xmlparser;

public class GiftEntity {
}
