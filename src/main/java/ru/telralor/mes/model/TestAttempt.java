/*
 * Holds a single float result in a serializable Task nested inside an otherwise empty class.
 */
package ru.telralor.mes.model;

import java.io.Serializable;

public class TestAttempt {
	public static class Task implements Serializable{
		private final float result;
		public Task(float result) {
			super();
			this.result = result;
		}
		
		public float getResult() {
			return result;
		}
	}
	

}
