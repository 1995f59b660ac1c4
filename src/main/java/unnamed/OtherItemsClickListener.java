package unnamed;

/** A tap on an app of the more-apps screen opens its store page. */
public class OtherItemsClickListener extends AdvertiseItemClickListener {
    public OtherItemsClickListener(AdsGamesFragment fragment) {
        super(fragment.activity);
    }
}
