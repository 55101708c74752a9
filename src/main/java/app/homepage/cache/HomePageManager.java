/*
 * A lazily created singleton holding the home page provider and the social page; both stay null
 * until their setters are called.
 */
package app.homepage.cache;

import com.app.user.social.SocialPageInterface;

public class HomePageManager {

    public static HomePageManager instance;

    public HomePageProvider homePage;

    public SocialPageInterface socialPage;

    /**
     * The class lock is taken only while instance is still null, and the second check stops two
     * threads from each creating one.
     */
    public static HomePageManager getInstance() {
        if (instance == null) {
            synchronized (HomePageManager.class) {
                if (instance == null) {
                    instance = new HomePageManager();
                }
            }
        }
        return instance;
    }

    public HomePageProvider getHomePage() {
        return homePage;
    }

    public SocialPageInterface getSocialPage() {
        return socialPage;
    }

    public void setHomePage(HomePageProvider homePage) {
        this.homePage = homePage;
    }

    public void setSocialPage(SocialPageInterface socialPage) {
        this.socialPage = socialPage;
    }

}
