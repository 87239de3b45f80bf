/*
 * Picks a random enter or exit view animation from a fixed set of framework and app animation
 * resources, then sets its duration to the caller's value. Both methods draw from getRandom, so
 * only switch cases 1 to 5 are ever chosen.
 */
package in.vallera.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import in.vallera.varnmala.R;

import java.util.Random;

public class MyAnimationUtils {


	public Animation getAnimationIn(Context context,Integer inTime){

		Integer randAnimation = getRandom();

		Animation in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

		switch (randAnimation) {

		case 1: in = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);

		break;


		case 2: in = AnimationUtils.loadAnimation(context, R.anim.zoom_enter);

		break;


		case 3: in = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
		break;


		// Cases 4 and 5 both load hyperspace_in, so it is chosen 2 times in 5, while each other
		// entry animation is chosen 1 time in 5.
		case 4: in = AnimationUtils.loadAnimation(context, R.anim.hyperspace_in);
		break;


		case 5: in = AnimationUtils.loadAnimation(context, R.anim.hyperspace_in);
		break;

		case 6: in = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
		break;


		default: in = AnimationUtils.loadAnimation(context, R.anim.zoom_enter);

		}
		// The given duration replaces whatever duration the loaded resource defines.
		in.setDuration(inTime);
		return in;

	}

	public Animation getAnimationOut(Context context,Integer outTime){
		Integer randAnimation = getRandom();
		Animation out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);

		switch (randAnimation) {


		case 1: out = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);

		break;


		case 2: out = AnimationUtils.loadAnimation(context, R.anim.zoom_exit);
		break;


		case 3: out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		break;


		case 4: out = AnimationUtils.loadAnimation(context, R.anim.hyperspace_out);
		break;


		// Cases 1 to 5 load five different exit animations, so each is chosen 1 time in 5.
		case 5: out = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
		break;

		case 6: out = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
		break;


		default: out = AnimationUtils.loadAnimation(context, R.anim.zoom_exit);

		}
		out.setDuration(outTime);
		return out;
	}

	// Random number from 1 to 5
	Integer getRandom(){
		int min = 1;
		int max = 5;
		Random rand = new Random(); 
		// nextInt(5) yields 0..4, and adding 1 shifts it to 1..5; a new Random is created on each
		// call.
		return (rand.nextInt(max) + min) ;
	}
}
