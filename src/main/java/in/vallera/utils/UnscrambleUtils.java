/*
 * Looks up image mappings in a list, turns a matching entry's row-column code into a grid box
 * number for level 1 (2x2) or level 2 (3x3), and computes points.
 */
package in.vallera.utils;

import in.vallera.model.MapImageModel;

import java.util.List;

public class UnscrambleUtils {

	public MapImageModel getImageMapping(List<MapImageModel> lists,String mapKey){

		MapImageModel model = new MapImageModel();
		// The loop never stops early, so the last entry whose value equals mapKey wins; if none
		// match, an empty new model is returned.
		for (int i = 0; i < lists.size(); i++) {
			if(lists.get(i).getItemValue().equals(mapKey))
			{
				model  = lists.get(i);
			}
		}
		return model;
	}

	public Integer whereDoIGo(List<MapImageModel> lists,String mapKey,Integer level){
		Integer boxNumber = 0;
		for (int i = 0; i < lists.size(); i++) {
			if(lists.get(i).getItemKey().equals(mapKey))
			{
				// Only levels 1 and 2 end the search; for any other level, or when no key matches,
				// 0 is returned.
				if(level == 1){
					boxNumber = getLevel1BoxNumber(lists.get(i).getItemValue());
					break;
				}
				else if(level == 2){
					boxNumber = getLevel2BoxNumber(lists.get(i).getItemValue());
					break;
				}
			}
		}
		return boxNumber;
	}

	// Maps a "rowcol" code of a 2x2 grid to box 1..4, otherwise 0
	private Integer getLevel1BoxNumber(String code){
		Integer boxNumber = 0;

		switch (code) {
		case "00":
			boxNumber = 1;
			break;
		case "01":
			boxNumber = 2;
			break;

		case "10":
			boxNumber = 3;
			break;

		case "11":
			boxNumber = 4;
			break;

		}
		return boxNumber;
	}

	// Maps a "rowcol" code of a 3x3 grid to box 1..9, otherwise 0
	private Integer getLevel2BoxNumber(String code){
		Integer boxNumber = 0;

		// Boxes count row by row, box = row*3 + col + 1, so "12" gives 1*3+2+1 = 6.
		switch (code) {
		case "00":
			boxNumber = 1;
			break;
		case "01":
			boxNumber = 2;
			break;

		case "02":
			boxNumber = 3;
			break;

		case "10":
			boxNumber = 4;
			break;

		case "11":
			boxNumber = 5;
			break;
		case "12":
			boxNumber = 6;
			break;

		case "20":
			boxNumber = 7;
			break;

		case "21":
			boxNumber = 8;
			break;
		case "22":
			boxNumber = 9;
			break;

		}
		return boxNumber;
	}

	public int calculatePoints(int level, int timeLeft,int multiply,int moves){
		// Integer division truncates: level 2, timeLeft 30, multiply 5 and 4 moves give 300/4 =
		// 75. Zero moves throws ArithmeticException.
		int points = (((level*timeLeft*multiply)/moves));
		return points;
	}
}
