package com.belvelix.LvBaoTongAPP.customView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a WaveView with two animators that run together: wave shift and amplitude.
 */
public class WaveHelper
{

	private WaveView mWaveView;
	private AnimatorSet mAnimatorSet;

	public WaveHelper(WaveView waveView)
	{
		mWaveView = waveView;
		initAnimation();
	}

	public void start()
	{
		mWaveView.setShowWave(true);
		if (mAnimatorSet != null)
		{
			// The wave is made visible before the animators run, so the first frames are already
			// drawn with the wave shown.
			mAnimatorSet.start();
		}
	}

	private void initAnimation()
	{
		setActiveWare();
	}

	/**
	 * 设置活跃波纹动画
	 */
	private void setActiveWare()
	{
		// 波纹横向位移动画
		List<Animator> animators = new ArrayList<>();
		ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView,
				"waveShiftRatio", 0f, 1f); // 从0f到1f表示一个周期的水波
		waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
		// One full 0-to-1 shift every second, repeated forever with a constant speed.
		waveShiftAnim.setDuration(1000); // 一个周期的时间
		waveShiftAnim.setInterpolator(new LinearInterpolator()); // 匀速变化
		animators.add(waveShiftAnim);

		// No water-level animation: the level is the SOC the charging screen sets.

		// 振幅动画，振幅在0.0001f和0.05f之间往复变化
		ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(mWaveView,
				"amplitudeRatio", 0.0001f, 0.05f);
		amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
		amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE); // 每次重复时反向播放
		// With REVERSE, one full rise and fall of the amplitude takes ten seconds.
		amplitudeAnim.setDuration(5000);
		amplitudeAnim.setInterpolator(new LinearInterpolator());
		animators.add(amplitudeAnim);

		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(animators);
	}

	public void cancel()
	{
		if (mAnimatorSet != null)
		{
			// end() jumps each animator to its end value rather than stopping where it is.
			mAnimatorSet.end();
		}
	}
}
