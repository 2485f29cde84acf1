/*
 * Stand-in for the Bigo Ads SDK's bid of a loaded ad: the price it was won at.
 */
package sg.bigo.ads.api;

public class AdBid {
    private final double mPrice;

    AdBid(double price) {
        mPrice = price;
    }

    public double getPrice() {
        return mPrice;
    }
}
