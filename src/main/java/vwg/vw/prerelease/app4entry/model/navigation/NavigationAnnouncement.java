/*
 * Wraps an announcement text as given. toString quotes it, as in NavAnnouncement["Turn left"], and
 * a null text prints as "null".
 */
package vwg.vw.prerelease.app4entry.model.navigation;

public class NavigationAnnouncement {
    private CharSequence text;

    public NavigationAnnouncement(CharSequence text){
       this.text=text;
    }

   public CharSequence getText() {
        return text;
    }

    @Override
    public String toString() {
        return String.format("NavAnnouncement[\"%s\"]", text);
    }
}
