/*
 * Per-playback state that joins parsed config pieces with the host and sender bitmaps and text
 * paints. The constructor stores frame arrays, styles, paints and texts; from each bitmap it keeps
 * only its pixel size. Sub-animations are registered afterwards with addSubAnimation, which
 * records key order in subKeys and size and config in parallel maps. Frame getters index straight
 * into the arrays, and the apply*Frame methods measure nickname text into a rect the caller
 * supplies.
 */
package com.torrovex.lvvideo.chat.frame;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.torrovex.lvvideo.chat.frame.FrameAnimationConfig.FrameConfig;
import com.torrovex.lvvideo.chat.frame.FrameAnimationConfig.NicknameConfig;
import com.torrovex.lvvideo.chat.frame.FrameAnimationConfig.SpriteConfig;
import com.torrovex.lvvideo.chat.frame.FrameAnimationConfig.SubAnimationConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameAnimationContext {

	public FrameConfig[] hostFrames;
	public FrameConfig[] senderFrames;
	
	public SpriteConfig hostConfig;
	public SpriteConfig senderConfig;
	
	public FrameConfig[] hostTextFrames;
	public FrameConfig[] senderTextFrames;
	
	public int hostWidth;
	public int hostHeight;
	public int senderWidth;
	public int senderHeight;
	
	public TextPaint hostPaint;
	public TextPaint senderPaint;
	
	public String hostText;
	public String senderText;
	
	public NicknameConfig hostNickConfig;
	public NicknameConfig senderNickConfig;
	
	public List<String> subKeys = new ArrayList<String>();
	public Map<String, SubAnimationConfig> subAnimations = new HashMap<String, SubAnimationConfig>();
	
	public Map<String, Integer> subWidths = new HashMap<String, Integer>();
	public Map<String, Integer> subHeights = new HashMap<String, Integer>();
	
	public FrameAnimationContext(final FrameConfig[] hostFrames, final FrameConfig[] senderFrames,
			final SpriteConfig hostConfig, final SpriteConfig senderConfig,
			final FrameConfig[] hostTextFrames, final FrameConfig[] senderTextFrames,
			final Bitmap hostBmp, final Bitmap senderBmp,
			final TextPaint hostPaint, final TextPaint senderPaint,
			final String hostText, final String senderText, final NicknameConfig hostNickConfig,
			final NicknameConfig senderNickConfig){
		this.hostFrames = hostFrames;
		this.senderFrames = senderFrames;
		this.hostConfig = hostConfig;
		this.senderConfig = senderConfig;
		
		this.hostTextFrames = hostTextFrames;
		this.senderTextFrames = senderTextFrames;
		
		// With a null bitmap the size fields keep their default 0.
		if(null != hostBmp){
			hostWidth = hostBmp.getWidth();
			hostHeight = hostBmp.getHeight();
		}
		
		if(null != senderBmp){
			senderWidth = senderBmp.getWidth();
			senderHeight = senderBmp.getHeight();
		}

		this.hostPaint = hostPaint;
		this.senderPaint = senderPaint;
		
		this.hostText = hostText;
		this.senderText = senderText;
		
		this.hostNickConfig = hostNickConfig;
		this.senderNickConfig = senderNickConfig;
	}
	
	public List<String> getSubKeys(){
		return subKeys;
	}
	
	public SubAnimationConfig getSubAnimation(final String key){
		return subAnimations.get(key);
	}
	
	/**
	 * The key must have been added through addSubAnimation: for an unknown key the map returns
	 * null, and unboxing it to int throws NullPointerException.
	 */
	public int getSubWidth(final String key){
		return subWidths.get(key);
	}
	
	public int getSubHeight(final String key){
		return subHeights.get(key);
	}
	
	public int getHostWidth(){
		return hostWidth;
	}
	
	public int getHostHeight(){
		return hostHeight;
	}
	
	/**
	 * Requires hostConfig to be non-null; loadConfig leaves it null when hostAvatarConfig is
	 * absent.
	 */
	public int getHostBorderWidth(){
		return hostConfig.getBorderWidth();
	}
	
	public int getSenderWidth(){
		return senderWidth;
	}
	
	public int getSenderHeight(){
		return senderHeight;
	}
	
	public int getSenderBorderWidth(){
		return senderConfig.getBorderWidth();
	}
	
	/**
	 * Returns null when no host frames were given; otherwise frame must lie in 0..length-1.
	 */
	public FrameConfig getHostFrame(final int frame){
		if(null == hostFrames){
			return null;
		}
		return hostFrames[frame];
	}
	
	public FrameConfig getSenderFrame(final int frame){
		if(null == senderFrames){
			return null;
		}
		return senderFrames[frame];
	}
	
	/**
	 * The rect is sized only when the frame is visible, meaning width, height, scale and alpha are
	 * all nonzero; otherwise it is left as it was. Only right and bottom are written, so the
	 * caller owns left and top. Example: text measuring 80 px with font top -20 and bottom 5 gives
	 * right 80 and bottom 25.
	 */
	public FrameConfig applyHostFrame(final int frame, final RectF rect){
		if(null == hostTextFrames){
			return null;
		}
		FrameConfig conf = hostTextFrames[frame];
		if(conf.getWidth() != 0 && conf.getHeight() != 0
				&& conf.getScale() != 0 && conf.getAlpha() != 0){
			rect.right = hostPaint.measureText(hostText);
			Paint.FontMetrics fm = hostPaint.getFontMetrics();
			rect.bottom = fm.bottom - fm.top;
		}
		return conf;
	}
	
	/**
	 * Same measuring rule as applyHostFrame, using the sender's text, paint and frames.
	 */
	public FrameConfig applySenderFrame(final int frame, final RectF rect){
		if(null == senderTextFrames){
			return null;
		}
		FrameConfig conf = senderTextFrames[frame];
		if(conf.getWidth() != 0 && conf.getHeight() != 0
				&& conf.getScale() != 0 && conf.getAlpha() != 0){
			rect.right = senderPaint.measureText(senderText);
			Paint.FontMetrics fm = senderPaint.getFontMetrics();
			rect.bottom = fm.bottom - fm.top;
		}
		return conf;
	}
	
	/**
	 * Adding the same key twice appends it twice to subKeys, while the maps keep only the latest
	 * values.
	 */
	public void addSubAnimation(final String key, final Bitmap bmp, final SubAnimationConfig config){
		subKeys.add(key);
		subWidths.put(key, bmp.getWidth());
		subHeights.put(key, bmp.getHeight());
		subAnimations.put(key, config);
	}

	/**
	 * Falls back to alignment 1 when no host nickname config was given.
	 */
	public int getHostNickAlignment(){
		return hostNickConfig == null ? 1 : hostNickConfig.getAlignment();
	}

	public int getSenderNickAlignment(){
		return senderNickConfig == null ? 1 : senderNickConfig.getAlignment();
	}
}
