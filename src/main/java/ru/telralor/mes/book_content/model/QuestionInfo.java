/*
 * Holds the state of one test question: its scenario, the HTML of the answer variants the user
 * sees, and the index of the correct one. The list reference is stored as passed, so later changes
 * made by the caller show through.
 */
package ru.telralor.mes.book_content.model;

import java.util.List;

// инфа о состоянии вопроса теста
public class QuestionInfo  {
	public enum Scenario {
		RADIO, DRAG_N_DROP, AUTOMATED_CHECK, OTHER;
	}
	final private Scenario scenario;
	// html вариантов ответа (они же видимые пользователю варианты ответа)
	private final List<String> answerVariantsHtml;
	// индекс верного варианта ответа
	private final int rightAnswerIndex;
	
	/**
	 * rightAnswerIndex is not checked against the size of the list.
	 */
	public QuestionInfo(Scenario scenario,List<String> answerVariants, int rightAnswerIndex) {
		this.scenario = scenario;
		this.answerVariantsHtml = answerVariants;
		this.rightAnswerIndex = rightAnswerIndex;
	}
	
	public List<String> getAnswerVariantsHtml() {
		return this.answerVariantsHtml;
	}
	
	public int getRightAnswerIndex() {
		return this.rightAnswerIndex;
	}
	
	public Scenario getScenario() {
	    return this.scenario;
	}
	
	@Override
	public String toString() {
		return "QuestionInfo [scenario=" + this.scenario + ", answerVariantsHtml=" + this.answerVariantsHtml
				+ ", rightAnswerIndex=" + this.rightAnswerIndex + "]";
	}
}
