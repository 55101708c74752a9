/*
 * Builds a weapon picker for a monster fight from a MonsterInfo. onCreate sizes the window and
 * header image and fills the texts from the game config. populateWeaponList then inflates one
 * tappable row per weapon, and selectWeapon marks the first one. selectedWeapon holds the current
 * pick, which the confirm button hands to the listener with the info. populateWeaponList must run
 * before selectWeapon, because selection scans the rows already added to the list.
 */
package com.app.game.monsterfighting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.context.AppState
import app.dialog.ManagedDialog
import app.monster.model.MonsterInfo
import app.monster.model.Weapon
import app.net.callback.DensityUtil
import app.user.session.UserSession
import com.app.view.FrescoImageWarpper

import com.app.livesdk.R

class MonsterPrepareDialog(context: Context,private val infoResult: MonsterInfo,private   var listener:PrepareListener?) : ManagedDialog(context) {
    /**
     * Stays null until selectWeapon receives a non-null weapon, so onConfirm gets null when there
     * are no weapons.
     */
    private var selectedWeapon:Weapon?=null
    /**
     * Dialog width in pixels, set in onCreate and reused for the header height.
     */
    private var maxWidth:Int =0;
    interface PrepareListener{
        fun onCoinClick();
        fun openHelp(url:String?)   ;
        fun onConfirm(weapon: Weapon?,info:MonsterInfo)

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.monster_select_weapon_dialog)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        maxWidth = (DensityUtil.getScreenWidth() *0.8f).toInt()
        window?.let {
            val ws: WindowManager.LayoutParams = it.attributes
            ws.width = maxWidth
            ws.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = ws
            it.setBackgroundDrawableResource(R.drawable.transparent_drawable)

        }
        findViewById<FrescoImageWarpper>(R.id.monster_choose_top_img).layoutParams?.let {
            // Keeps the header at a 2:1 width-to-height ratio, e.g. 432 pixels tall for an
            // 864-pixel dialog.
            it.height = (maxWidth / 2)
        }
        findViewById<FrescoImageWarpper>(R.id.monster_choose_top_img).setRadius(DensityUtil.dp2px(18f).toFloat(),DensityUtil.dp2px(18f).toFloat(),0f,0f)
        findViewById<FrescoImageWarpper>(R.id.monster_choose_top_img).displayImage(MonsterManager.getFileUri("weapontoasttopimg.png",infoResult), 0)
        findViewById<ImageView>(R.id.monster_choose_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.monster_choose_qa)?.setOnClickListener {
            listener?.openHelp(infoResult.gameConfig?.h5Url)
        }
        findViewById<TextView>(R.id.monster_choose_title).text = infoResult.gameConfig?.toastTitle
        findViewById<TextView>(R.id.monster_choose_content).text = infoResult.gameConfig?.toastContent
        findViewById<TextView>(R.id.monster_weapon_damage_pre).text = infoResult.gameConfig?.toastDanmage
        findViewById<TextView>(R.id.monster_choose_btn).text = infoResult.gameConfig?.toastButton
        findViewById<TextView>(R.id.monster_choose_btn).setOnClickListener {
            // onConfirm runs before dismiss and receives the weapon selected at the moment of the
            // tap, which may be null.
            listener?.onConfirm(selectedWeapon,infoResult) ;
            dismiss()
        }

        findViewById<LinearLayout>(R.id.monster_choose_coin_layout).setOnClickListener {
            listener?.onCoinClick()
        }
        // Shows an empty string when there is no current account or no gold value.
        findViewById<TextView>(R.id.monster_choose_coin_text).text = UserSession.getInstance().currentAccount?.gold?.toString() ?: ""
        populateWeaponList(infoResult)
        // an empty weapon list leaves nothing selected
        selectWeapon(infoResult.weapons?.getOrNull(0))



    }


    private fun populateWeaponList( infoResult:MonsterInfo){
        if(infoResult.weapons.isNullOrEmpty()){
            findViewById<FrameLayout>(R.id.monster_weapon_list_container).visibility = View.GONE
            return
        }
        infoResult.weapons?.forEach {
            // Inflated with a null parent, so the XML root's layout attributes are ignored and
            // addView later gives the row default layout params.
            val itemView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.weapon_item_layout, null)
            val img = itemView.findViewById<FrescoImageWarpper>(R.id.monster_weapon_img)
            val text =  itemView.findViewById<TextView>(R.id.monster_weapon_coin_text)
            img.displayImage(it.imgUrl, 0)
            text.text = it.gold.toString()
            // The tag carries the Weapon, so both the click handler and selectWeapon can recover
            // it from the view.
            itemView.tag = it
            itemView.setOnClickListener {
                selectWeapon(itemView.tag as Weapon)
            }
            findViewById<LinearLayout>(R.id.monster_weapon_list).addView(itemView)
        }
    }

    fun selectWeapon(weapon: Weapon?) {
        // A null weapon returns early, leaving the previous selection and damage text unchanged.
        if(weapon==null){
            return
        }
        val childCount = findViewById<LinearLayout>(R.id.monster_weapon_list).childCount
        for (i in 0 until childCount) {
            val child = findViewById<LinearLayout>(R.id.monster_weapon_list).getChildAt(i)
            if (child != null && child.tag is Weapon) {
                val tag = child.tag as Weapon
                // Rows are matched by weaponId, so rows sharing the chosen id become selected and
                // all others are cleared.
                child.isSelected = TextUtils.equals(tag.weaponId, weapon.weaponId)
                // Written on each weapon row pass but always from the chosen weapon, e.g. damage 3
                // shows X3. With no rows, the text is never set.
                findViewById<TextView>(R.id.monster_weapon_damage_num).text = "X${weapon.damage}"
            }
        }

        selectedWeapon = weapon
    }

}
