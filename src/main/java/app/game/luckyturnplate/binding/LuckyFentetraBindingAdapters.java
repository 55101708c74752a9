/*
 * Data-binding adapters that connect layout attributes to the lucky wheel views: an image URL with
 * the pointer icon as placeholder, the flipper's list of top entries, the wheel's gifts and
 * backgrounds, the pointer image, and the send view's price, buy tip and enabled state. Each
 * method forwards the attribute values to the view's own setters.
 */
package app.game.luckyturnplate.binding;

import android.widget.AdapterViewFlipper;

import androidx.databinding.BindingAdapter;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;
import com.app.game.luckyturnplate.bean.LuckyFentetraTopInfo;
import com.app.game.luckyturnplate.view.LuckFentetraSendView;
import com.app.game.luckyturnplate.view.LuckyFentetraView;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;

import app.game.luckyturnplate.adapter.LuckyFentetraTopAdapter;

import java.util.List;

public class LuckyFentetraBindingAdapters {

    @BindingAdapter("imageUrl")
    public static void bindImageUrl(LowMemImageView imageView,String url) {
        imageView.displayImage(url,R.drawable.lucky_wheel_pointer_icon);
    }

    @BindingAdapter("itemList")
    public static void bindItemList(AdapterViewFlipper adapterViewFlipper,
                                    List<LuckyFentetraTopInfo> itemList) {
        // A null list leaves the current adapter in place; otherwise a new adapter wraps the list,
        // so each new bound list rebuilds the flipper's adapter.
        if (itemList == null) {
            return;
        }
        LuckyFentetraTopAdapter adapter = new LuckyFentetraTopAdapter(itemList);
        adapterViewFlipper.setAdapter(adapter);
    }

    /**
     * With requireAll false this runs when any of the three attributes is set, and unset ones
     * arrive as null; the wheel is updated only when the gift list has entries, so backgrounds
     * alone change nothing.
     */
    @BindingAdapter(requireAll = false,value = {"wheelInfo","largebackground","middlebackground"})
    public static void bindWheelInfo(LuckyFentetraView luckyFentetraView, List<LuckyFentetraGiftInfo> infoList,
                                     String largebackground, String middlebackground){
        if(infoList!=null&&!infoList.isEmpty()) {
            luckyFentetraView.binding.wheelView.setGifts(infoList,largebackground,middlebackground);
        }
    }

    @BindingAdapter("pointerUrl")
    public static void bindPointerUrl(LuckyFentetraView luckyFentetraView, String url){
        luckyFentetraView.setLuckyFentetraPointer(url);
    }

    /**
     * All three attributes are required here, so the binding applies only where the layout sets
     * price, number and image together.
     */
    @BindingAdapter({"sendPrice","sendNumber","sendImageUrl"})
    public static void bindSendView(LuckFentetraSendView luckFentetraSendView, String sendPrice, int sendNumber, String sendImageUrl){
        luckFentetraSendView.setPriceGift(sendPrice);
        luckFentetraSendView.showBuyTip(sendNumber,sendImageUrl);
    }

    @BindingAdapter("enableSendView")
    public static void bindEnableSendView(LuckFentetraSendView luckFentetraSendView, boolean enable){
        luckFentetraSendView.setEnabled(enable);
    }
}
