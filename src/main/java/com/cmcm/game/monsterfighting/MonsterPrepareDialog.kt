/*
 * Builds the weapon-selection dialog shown before a monster attack, filling it from one
 * InfoResult. onCreate sizes the window, loads the header image and texts from the game config,
 * shows the user's gold, and adds one item view per weapon. It then selects the first weapon.
 * Tapping an item calls selectWeapon, which updates the item highlights, the damage text and
 * selectedWeapon. Confirm passes selectedWeapon and the InfoResult to the listener.
 */
package com.cmcm.game.monsterfighting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cm.common.runtime.ApplicationDelegate
import com.cmcm.game.constellation.MonsterManager
import com.cmcm.live.utils.DimenUtils
import com.cmcm.livesdk.R
import com.cmcm.user.account.AccountManager
import com.cmcm.view.FrescoImageWarpper
import com.live.security.util.MemoryDialog

class MonsterPrepareDialog(context: Context, private val infoResult: InfoResult, private var dialogListener:DialogInterface?) :
    MemoryDialog(context) {

    /**
     * Stays null when there are no weapons, and then onConfirm gets a null weapon.
     */
    private var selectedWeapon: Weapon? = null
    /**
     * Set in onCreate before its use for the window width and the header image height.
     */
    private var dialogWidth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.monster_select_weapon_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)


        dialogWidth = (DimenUtils.getScreenWidth() * 0.8f).toInt()
        window?.run {
            val params = attributes
            params.width = dialogWidth
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
            setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }

        val topImg = findViewById<FrescoImageWarpper>(R.id.monster_choose_top_img)
        // The header height is half the dialog width. A 1080 px screen gives 864 px of width and a
        // 432 px tall image.
        val topImgParams = topImg.layoutParams
        topImgParams?.height = dialogWidth / 2
        // Only the top two corners are rounded, matching the dialog's top edge.
        findViewById<FrescoImageWarpper>(R.id.monster_choose_top_img).setRadius(
            DimenUtils.dp2px(18f),
            DimenUtils.dp2px(18f),
            0f,
            0f
        )
        findViewById<FrescoImageWarpper>(R.id.monster_choose_top_img).displayImage(
            MonsterManager.sendChooseWeapon(
                "weapontoasttopimg.png",
                infoResult
            ),
            0
        )

        findViewById<ImageView>(R.id.monster_choose_close)?.run {
            setOnClickListener {
                dismiss()
            }
        }

        findViewById<ImageView>(R.id.monster_choose_qa)?.run {
            setOnClickListener {
                dialogListener?.run {
                    onQuestionClick(infoResult.getGameConfig()?.getH5url())
                }
            }
        }

        // With no game config, each of these texts is set to null and the field shows as empty.
        findViewById<TextView>(R.id.monster_choose_title).text = infoResult.getGameConfig()?.getToastTitle()
        findViewById<TextView>(R.id.monster_choose_content).text =
            infoResult.getGameConfig()?.getToastContent()
        findViewById<TextView>(R.id.monster_weapon_damage_pre).text =
            infoResult.getGameConfig()?.getToastDanmage()
        findViewById<TextView>(R.id.monster_choose_btn).text = infoResult.getGameConfig()?.getToastBottom()


        // The listener is notified before dismiss, so it receives the current selection while the
        // dialog is still showing.
        findViewById<TextView>(R.id.monster_choose_btn).setOnClickListener {
            dialogListener?.run {
                onConfirm(selectedWeapon, infoResult)
            }
            dismiss()
        }

        findViewById<LinearLayout>(R.id.monster_choose_coin_layout).setOnClickListener {
            dialogListener?.onCoinLayoutClick()
        }

        findViewById<TextView>(R.id.monster_choose_coin_text)?.run {
            val currentAccount =
                AccountManager.getInst().getCurrentAccount()
            // With no current account the coin text is left empty.
            text = currentAccount?.gold?.toString() ?: ""
        }


        populateWeapons(infoResult)
        // Selects the first weapon by default. With an empty or null list this call returns at
        // once.
        selectWeapon(infoResult.getWeapons()?.firstOrNull())
    }



    private fun populateWeapons(bfWeaponInfo: InfoResult) {
        // An empty or missing list hides the whole weapon area and adds no item views.
        if (bfWeaponInfo.getWeapons() == null || bfWeaponInfo.getWeapons()!!.isEmpty()) {
            val weaponContainer =
                findViewById<FrameLayout>(R.id.monster_weapon_list_container)
            weaponContainer.visibility = View.GONE
            return
        }

        for (weapon in bfWeaponInfo.getWeapons()!!) {
            val container = R.layout.weapon_item_layout
            // Inflated with the application context and no parent, then added to the list below.
            // Each view's tag keeps its Weapon for the click handler and for selectWeapon.
            val weaponItemView = LayoutInflater.from(ApplicationDelegate.getApplication())
                .inflate(container, null)
            val weaponIcon =
                weaponItemView.findViewById<FrescoImageWarpper>(R.id.monster_weapon_img)
            val weaponCoin = weaponItemView.findViewById<TextView>(R.id.monster_weapon_coin_text)
            weaponIcon.displayImage(weapon.getWeaponImg(),0)
            weaponCoin.text = "${weapon.getGold()}"
            weaponItemView.tag = weapon
            weaponItemView.setOnClickListener({
                val weaponFromItem = weaponItemView.tag as Weapon
                selectWeapon(weaponFromItem)
            })
            val weapon_list = findViewById<LinearLayout>(R.id.monster_weapon_list)
            weapon_list.addView(weaponItemView)
        }
    }

    /**
     * Highlights every list child whose tagged weapon id equals the chosen one, and unhighlights
     * the rest. A null weapon leaves both the views and selectedWeapon unchanged.
     */
    private fun selectWeapon(weapon: Weapon?) {
        if (weapon == null) {
            return
        }
        val childCount = findViewById<LinearLayout>(R.id.monster_weapon_list).childCount
        for (i in 0 until childCount) {
            val weaponContainer =
                findViewById<LinearLayout>(R.id.monster_weapon_list)?.getChildAt(i)
            if (weaponContainer != null && weaponContainer?.tag is Weapon) {
                weaponContainer.isSelected = TextUtils.equals(
                        (weaponContainer?.tag as Weapon?)?.getWeaponId(), weapon.getWeaponId())
                // The damage label is written from the selected weapon on each pass, so its final
                // value is always that weapon's damage. For example, damage 3 shows "X3".
                findViewById<TextView>(R.id.monster_weapon_damage_num).text =
                    "X".plus(weapon.getDamage())
            }
        }
        selectedWeapon = weapon
    }


    /**
     * Callbacks for the help icon (with the config's H5 URL), the confirm button, and taps on the
     * coin balance area.
     */
    interface DialogInterface {
        fun onQuestionClick(url: String?)
        fun onConfirm(weapon: Weapon?, infoResult: InfoResult?)
        fun onCoinLayoutClick()
    }
}
