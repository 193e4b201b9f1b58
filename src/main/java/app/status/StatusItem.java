/*
 * Holds a status text with an integer favorite flag. The no-argument constructor leaves text null
 * and favorite zero.
 */
package app.status;

public class StatusItem {
    private int favorite;
    private String text;

    public StatusItem(String text, int favorite) {
        this.text = text;
        this.favorite = favorite;
    }

    public StatusItem() {
    }

    public String getText() {
        return this.text;
    }

    public int getFavorite() {
        return this.favorite;
    }
}
