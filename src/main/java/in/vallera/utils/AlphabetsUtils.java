/*
 * Builds the alphabet item list for one theme: it reads every text-to-speech row, then pairs each
 * row's text with the theme image found by that row's id and the given theme id. Each database
 * controller is opened for reading before its queries and closed afterwards, one after the other.
 */
package in.vallera.utils;

import android.content.Context;

import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.ItemsModel;
import in.vallera.model.TextToSpeechModel;
import in.vallera.model.ThemeImageModel;

import java.util.ArrayList;
import java.util.List;

public class AlphabetsUtils {

	public List<ItemsModel> getAlphabets(Context context,Integer theme_id){

		List<ItemsModel> alphabetsList = new ArrayList<ItemsModel>();
		List<TextToSpeechModel> textToSpeechModelList = new ArrayList<TextToSpeechModel>();
		TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(context);
		textToSpeechDBController.openDBRead();
		textToSpeechModelList = textToSpeechDBController.getAllTextToSpeech();
		textToSpeechDBController.closeDB();

		ThemeImageDBController themeImageDBController = new ThemeImageDBController(context);
		themeImageDBController.openDBRead();
		// List order follows getAllTextToSpeech, and every item starts unanswered (result false)
		// at speech rate 0.6.
		for (int i = 0; i < textToSpeechModelList.size(); i++) {
			ItemsModel model = new ItemsModel();
			ThemeImageModel themeImageModel = themeImageDBController.getThemeImage(textToSpeechModelList.get(i).getId(), theme_id);
			model.setItemName(textToSpeechModelList.get(i).getTextToSpeech());
			model.setItemImage(themeImageModel.getThemeImage());
			model.setResult(false);
			model.setSpeechRate(.6f);
			alphabetsList.add(model);
		}
		themeImageDBController.closeDB();
		return alphabetsList;

	}
}
