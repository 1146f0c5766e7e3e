/*
 * Splits the width of four bar rows, one per answer from a to d, between a left and a right
 * LinearLayout, based on a percentage-like weight per answer. setViews must run before
 * applyChoice, because applyWeights writes into the eight views. applyChoice gives the chosen
 * answer a random 40 to 75 and shares the rest at random among answers whose weight is still zero.
 * Any leftover goes to d, and the result is pushed to the views.
 */
package norrarel.millionaireb.layout;

import android.widget.LinearLayout;

import java.util.Random;

public class LayoutWeights {
	
	/**
	 * Weights on a 0 to 100 scale; zero marks an answer that applyChoice may still fill.
	 */
	private int weightA = 0;
	private int weightB = 0;
	private int weightC = 0;
	private int weightD = 0;
	
	/**
	 * One left/right pair per answer row; the left share grows with that answer's weight.
	 */
	private LinearLayout firstLeft;
	private LinearLayout firstRight;
	private LinearLayout secondLeft;
	private LinearLayout secondRight;
	private LinearLayout thirdLeft;
	private LinearLayout thirdRight;
	private LinearLayout fourthLeft;
	private LinearLayout fourthRight;
	
	/**
	 * Nonzero starting weights are kept by applyChoice unless that answer is the one chosen.
	 */
	public LayoutWeights(int wA, int wB, int wC, int wD) {
		weightA = wA;
		weightB = wB;
		weightC = wC;
		weightD = wD;
	}
	
	/**
	 * To generate random number
	 * @param start
	 * @param end
	 * @param random
	 * @return
	 */
	private int randomInRange(int start, int end, Random random) {
		
		if (start > end) {
			throw new IllegalArgumentException("Start cannot exceed End.");
		}
		
		//get the range, casting to long to avoid overflow problems
		long range = (long) end - (long) start + 1;
		
		//compute a fraction of the range, 0 <= frac < range
		long fraction = (long) (range * random.nextDouble());
		// Returns a value from start to end inclusive; for 40 to 75 the range is 36, so floor(36 *
		// nextDouble) is 0 to 35, plus 40.
		return (int) (fraction + start);
	}
	
	/**
	 * Apply aktual weight to layout
	 */
	private void applyWeights() {
		
		// Each view is 20 px wide and gets weight w/1000, its partner (100 - w)/1000; for w = 60
		// that is 0.06 against 0.04, so the left view takes 60% of the row's spare width.
		LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(
				20, LinearLayout.LayoutParams.WRAP_CONTENT);
		left.weight = weightA / 1000f;
		firstLeft.setLayoutParams(left);
		
		LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(
				20, LinearLayout.LayoutParams.WRAP_CONTENT);
		right.weight = (100 - weightA) / 1000f;
		firstRight.setLayoutParams(right);
		
		left = new LinearLayout.LayoutParams(
				20, LinearLayout.LayoutParams.WRAP_CONTENT);
		left.weight = weightB / 1000f;
		secondLeft.setLayoutParams(left);
		
		right = new LinearLayout.LayoutParams(
				20, LinearLayout.LayoutParams.WRAP_CONTENT);
		right.weight = (100 - weightB) / 1000f;
		secondRight.setLayoutParams(right);
		
		left = new LinearLayout.LayoutParams(
				20, LinearLayout.LayoutParams.WRAP_CONTENT);
		left.weight = weightC / 1000f;
		thirdLeft.setLayoutParams(left);
		
		right = new LinearLayout.LayoutParams(
				20, LinearLayout.LayoutParams.WRAP_CONTENT);
		right.weight = (100 - weightC) / 1000f;
		thirdRight.setLayoutParams(right);
		
		left = new LinearLayout.LayoutParams(
				20, LinearLayout.LayoutParams.WRAP_CONTENT);
		left.weight = weightD / 1000f;
		fourthLeft.setLayoutParams(left);
		
		right = new LinearLayout.LayoutParams(
				20, LinearLayout.LayoutParams.WRAP_CONTENT);
		right.weight = (100 - weightD) / 1000f;
		fourthRight.setLayoutParams(right);
		
	}
	
	/**
	 * Set layout views
	 * @param firstLeft
	 * @param firstRight
	 * @param secondLeft
	 * @param secondRight
	 * @param thirdLeft
	 * @param thirdRight
	 * @param fourthLeft
	 * @param fourthRight
	 */
	public void setViews(LinearLayout firstLeft, LinearLayout firstRight,
			LinearLayout secondLeft, LinearLayout secondRight,
			LinearLayout thirdLeft, LinearLayout thirdRight,
			LinearLayout fourthLeft, LinearLayout fourthRight) {
		this.firstLeft = firstLeft;
		this.firstRight = firstRight;
		this.secondLeft = secondLeft;
		this.secondRight = secondRight;
		this.thirdLeft = thirdLeft;
		this.thirdRight = thirdRight;
		this.fourthLeft = fourthLeft;
		this.fourthRight = fourthRight;
	}
	
	/**
	 * To update weights
	 * @param choice
	 */
	public void applyChoice(String choice) {
		
		// The drawn value goes to the chosen answer; a choice other than a to d changes no weight
		// here.
		int chosenWeight = randomInRange(40, 75, new Random());
		switch (choice) {
			case "a":
				weightA = chosenWeight;
			break;
			case "b":
				weightB = chosenWeight;
			break;
			case "c":
				weightC = chosenWeight;
			break;
			case "d":
				weightD = chosenWeight;
			break;
		}
		
		// Example: chosenWeight 60 leaves 40. If A then draws 25, 15 remain for B, C and D, in
		// that order.
		int remaining = 100 - chosenWeight;
		// A draw can itself be 0, leaving that answer unset for the next call.
		if (weightA == 0 && remaining > 0) {
			weightA = randomInRange(0, remaining, new Random());
			remaining -= weightA;
		}
		if (weightB == 0 && remaining > 0) {
			weightB = randomInRange(0, remaining, new Random());
			remaining -= weightB;
		}
		if (weightC == 0 && remaining > 0) {
			weightC = randomInRange(0, remaining, new Random());
			remaining -= weightC;
		}
		if (weightD == 0 && remaining > 0) {
			weightD = randomInRange(0, remaining, new Random());
			remaining -= weightD;
		}
		
		// Whatever the draws left unspent, say 7 of 15, is added to d.
		weightD += remaining;
		
		applyWeights();
	}
	
}
