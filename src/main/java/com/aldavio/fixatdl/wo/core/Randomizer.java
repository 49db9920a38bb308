/*
 * Picks one string from an array at random, using integer weights that must add up to 100 as
 * percentage chances. getSelection checks its input, totals the weights with getSum, and draws a
 * number from 0 to 99 from one Random shared by all callers. It then builds running totals of the
 * weights and returns the first item whose total is greater than the draw. Bad input gives null
 * and an error log.
 */
package com.aldavio.fixatdl.wo.core;

import com.indigo.utils.Log;

import java.util.Arrays;
import java.util.Random;

/**
 * Provides method to return an element of given list based on given weightage list.
 * 
 */
public class Randomizer {
	private static final String CLASS_NAME = Randomizer.class.getName();

	private static Random RANDOM_NUM_GENERATOR = new Random();

	private Randomizer() {}

	private static int getSum(final int[] weightages) {
		int total = 0;
		for (int i = 0; i < weightages.length; i++) {
			total += weightages[i];
		}
		return total;
	}

	/**
	 * will select an element of given array based on given weightage array.
	 */
	public static String getSelection(final String[] selectionItems, final int[] weightages) {
		final String METHOD_NAME = "getSelection";

		// Stays -1 in the log message when the call fails before any number is drawn.
		int randomNumber = -1;

		if (selectionItems == null || weightages == null || selectionItems.length != weightages.length) {
			Log.error(CLASS_NAME, METHOD_NAME, "Returning as null for the request : weightages " + Arrays.toString(weightages)
			        + " for selection items " + Arrays.toString(selectionItems) + "; Random Number selected is " + randomNumber);

			return null;
		}

		// A single item is returned without checking its weight, so {"A"} with {0} still gives
		// "A".
		if (selectionItems.length == 1) {
			return selectionItems[0];
		}

		final int noOfItems = selectionItems.length;

		// Weights must total exactly 100, since the draw always falls in 0 to 99; {30, 60} totals
		// 90 and is refused.
		if (getSum(weightages) != 100) {
			Log.error(CLASS_NAME, METHOD_NAME, "Ignoring the request: sum of given weightages" + Arrays.toString(weightages)
			        + " for selection items " + Arrays.toString(selectionItems) + " is not equal to 100");
			return null;
		}

		// generate random number.
		randomNumber = RANDOM_NUM_GENERATOR.nextInt(100);

		// Running totals: weights {20, 50, 30} give boundaries {20, 70, 100}, so a draw of 65
		// fails the first test and passes the second, returning the second item.
		final int[] weightBoundary = new int[weightages.length];
		int total = 0;
		for (int i = 0; i < weightages.length; i++) {
			total = total + weightages[i];
			weightBoundary[i] = total;
		}

		for (int i = 0; i < noOfItems; ++i) {
			if (randomNumber < weightBoundary[i]) {
				return selectionItems[i];
			}
		}

		Log.error(CLASS_NAME, METHOD_NAME, "Returning as null for the request : weightages " + Arrays.toString(weightages)
		        + " for selection items " + Arrays.toString(selectionItems) + "; Random Number selected is " + randomNumber);
		return null;
	}
}
