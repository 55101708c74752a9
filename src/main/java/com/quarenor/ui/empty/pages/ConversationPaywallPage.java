/*
 * Builds the chat paywall for one other user from a Rule's restriction: the constructor picks
 * texts for the unlimited restriction, for the one-way match announcement, or, for any other
 * restriction, for a product offer resolved from the user settings. The button handler reads the
 * restriction again and either lifts it and starts the chat, starts the unlimited purchase, or
 * posts the product on the component bus. The product field is set only in the product branch and
 * read only by the matching click branch.
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;

import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Product;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.BuyUnlimited;
import com.quarenor.system.action.actions.StartChat;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.UIUtil;

import java.util.HashMap;

/**
 *
 * Shown in a conversation when a rule restricts chatting with this person
 *
 */
public class ConversationPaywallPage extends AbstractEmptyPage {

    /**
     * Kept for onClick, which runs after construction; the view fields are already set when this
     * constructor's body runs, because the super constructor calls ButterKnife.bind.
     */
    private final User mUser;
    private final Rule mRule;
    private final State state;
    private Product product;

    public ConversationPaywallPage(Context context, User user, Rule rule, State state) {
        super(context);
        mRule = rule;
        mUser = user;
        this.state = state;
        mMessage.setVisibility(INVISIBLE);
        Image.setAvatar(mIcon, user);
        // unlimited and chat_onewaymatch_announcement use fixed sentences filled with the user's
        // first name; any other restriction goes to the product offer.
        Rule.Restriction restriction = rule.getKnowRestriction();
        switch (restriction) {
            case unlimited: {
                mTitle.setText(Sentence.from(R.string.conversation_paywall_unlimited_chatlimit_title)
                        .put("username", user.getFirstName())
                        .format());

                mDescription.setText(Sentence.from(R.string.conversation_paywall_unlimited_chatlimit_subtitle)
                        .put("username", user.getFirstName())
                        .format());

                mButton.setText(Sentence.get(R.string.conversation_paywall_unlimited_chatlimit_action));
                break;
            }
            case chat_onewaymatch_announcement: {
                HashMap<String, Object> args = new HashMap<>();
                args.put("username", user.getFirstName());
                args.put("gender", user.getGender());
                int descriptionTextId;
                // The _nolike description is picked when the relation flags lack I_VOTE_YES;
                // either sentence gets the same username and gender arguments.
                if (Relation.contains(user.getDetails().getRelation(), Relation.I_VOTE_YES)){
                    descriptionTextId = R.string.conversation_paywall_delayed_notmatched_subtitle;
                } else {
                    descriptionTextId = R.string.conversation_paywall_delayed_notmatched_subtitle_nolike;
                }
                mTitle.setText(Sentence.get(R.string.conversation_paywall_unlimited_notmatched_title));
                mDescription.setText(Sentence.from(descriptionTextId)
                        .put(args)
                        .format());
                mButton.setText(Sentence.get(R.string.conversation_paywall_unlimited_notmatched_action));
                break;
            }


            default: {
                // The local product is the SupportedProduct constant; the Product found by its id
                // is stored in the field, which carries the credit cost and is posted later by
                // onClick.
                SupportedProduct product = rule.getSupportedProduct();
                this.product = state.getUserSettings().getProductById(product.getId());
                // Passes credits < cost to UIUtil.switchVisibility for the button: 3 credits
                // against a 5-credit product passes true, 5 against 5 passes false.
                UIUtil.switchVisibility(mButton, state.getUserSettings().getCredits() < this.product.getCredits());
                // Each listed product fills the three texts with the first name and, where its
                // sentence needs them, gender, country and the credit number, which
                // CONTACTMOREPEOPLE passes as count; other products set no texts here.
                switch (product) {
                    case CONTACTPOPULAR:
                        mTitle.setText(Sentence.from(R.string.conversation_paywall_popularuser_title)
                                .put("username", user.getFirstName())
                                .format());

                        mDescription.setText(Sentence.from(R.string.conversation_paywall_popularuser_subtitle)
                                .put("username", user.getFirstName())
                                .put("gender", user.getGender())
                                .put("credits", this.product.getCredits())
                                .format());

                        mButton.setText(Sentence.get(R.string.conversation_paywall_popularuser_action));
                        break;

                    case CONTACTMOREPEOPLE:
                        mTitle.setText(Sentence.from(R.string.conversation_paywall_chatlimit_title)
                                .put("username", user.getFirstName())
                                .format());

                        mDescription.setText(Sentence.from(R.string.conversation_paywall_chatlimit_subtitle)
                                .put("username", user.getFirstName())
                                .put("count", this.product.getCredits())
                                .format());

                        mButton.setText(Sentence.get(R.string.conversation_paywall_chatlimit_action));
                        break;

                    case CONTACTLOCATIONMATCH:
                        mTitle.setText(Sentence.from(R.string.conversation_paywall_locationmatch_title)
                                .put("username", user.getFirstName())
                                .format());

                        mDescription.setText(Sentence.from(R.string.conversation_paywall_locationmatch_subtitle)
                                .put("username", user.getFirstName())
                                .put("gender", user.getGender())
                                .put("country", user.getLocation().getCountry())
                                .put("credits", this.product.getCredits())
                                .format());

                        mButton.setText(Sentence.get(R.string.conversation_paywall_locationmatch_action));
                        break;

                    default:
                        break;
                }
                break;
            }
        }
    }

    @OnClick(R.id.textView_empty_button)
    public void onClick() {
        // Read again at click time, so the branch follows the rule's current restriction, not the
        // one seen in the constructor.
        Rule.Restriction restriction = mRule.getKnowRestriction();
        switch (restriction) {
            case chat_onewaymatch_announcement: {
                // lift the restriction to unlimited and start the chat
                mRule.setRestriction("unlimited");
                // StartChat receives the same Rule object just set to unlimited, and EmptyPager
                // holds that same object, so the change is seen there too.
                ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new StartChat(mUser, mRule));
                break;
            }
            case unlimited:
                // Only the state goes with BuyUnlimited, under a fresh service request id.
                ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BuyUnlimited(state));
                break;
            default:
                // Product offers take no action here: the product resolved in the constructor is
                // posted as a CONTINUE event tagged with this class for subscribers of
                // Bus.COMPONENT.
                Bus.COMPONENT.post(new ComponentEvent(ConversationPaywallPage.class, ComponentEvent.Action.CONTINUE, product));
                break;
        }
    }
}
