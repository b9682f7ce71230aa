/*
 * Holds an ordered list of lesson stages in which each stage appears once; adding a stage again
 * moves it to the end.
 */
package ru.telralor.mes.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrateRo implements Serializable {
	private List<DorreTro> stages;
	private String name;

	BrateRo(String name) {
		stages = new ArrayList<DorreTro>();
		this.name = name;
	}

	void addStage(DorreTro stage) {
		synchronized (stages) {
			if (stages.contains(stage)) {
				stages.remove(stage);
			}
			stages.add(stage);
		}
	}

	void initBroadcastInfo() {
		for (DorreTro stage : getStages()) {
			stage.initBroadcastInfo();
		}
	}

	public List<DorreTro> getStages() {
		// Returns a copy, so callers and initBroadcastInfo can iterate while addStage changes the
		// live list; getStagesWithNoCopy hands out the live list itself.
		synchronized (stages) {
			return new ArrayList<DorreTro>(stages);
		}
	}

	public List<DorreTro> getStagesWithNoCopy() {
		return stages;
	}

	public void setStages(List<DorreTro> stages) {
		this.stages = stages;
	}

	@Override
	public String toString() {
		return "BrateRo{" + "stages=" + stages + '}';
	}


}
