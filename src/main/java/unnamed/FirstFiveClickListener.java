package unnamed;

/** A tap on an app of the more-apps screen opens its store page. */
public class FirstFiveClickListener extends AdvertiseItemClickListener {
    public FirstFiveClickListener(AdsGamesFragment fragment) {
        super(fragment.activity);
    }
}
