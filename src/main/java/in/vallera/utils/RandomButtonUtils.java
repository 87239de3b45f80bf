package in.vallera.utils;

import android.content.Context;

import in.vallera.dbController.ObjectDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.ItemsModel;
import in.vallera.model.ObjectModel;
import in.vallera.model.TextToSpeechModel;
import in.vallera.model.ThemeImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomButtonUtils {

	/**
	 * Builds four choices: the item at pos, marked as the correct one, plus three different other
	 * items, in random order. The list needs at least four entries, or nextInt gets a bound of
	 * zero and throws IllegalArgumentException.
	 */
	public List<ItemsModel> getRandomButton(Integer pos,List<TextToSpeechModel> textToSpeechList,Integer theme_id,Context context){

		// Result list
		List<ItemsModel> resultList = new ArrayList<ItemsModel>();

		// ItemsModel declaration
		ItemsModel itemsModel = new ItemsModel();

		ThemeImageModel themeImageModel = new ThemeImageModel();

		int randNumber = 0;
		int min = 0;
		Random rand = new Random();

		// Get correct answer
		ThemeImageDBController themeImageDBController = new ThemeImageDBController(context);
		themeImageDBController.openDBRead();
		// The image is set only when a theme image row exists, otherwise the item has no image.
		themeImageModel = themeImageDBController.getThemeImage(textToSpeechList.get(pos).getId(), theme_id);
		if(themeImageModel != null)
			itemsModel.setItemImage(themeImageModel.getThemeImage());
		itemsModel.setSpeechRate(0.6f);
		itemsModel.setResult(true);
		itemsModel.setItemName(textToSpeechList.get(pos).getTextToSpeech());
		resultList.add(itemsModel);	// mark true if correct answer

		List<TextToSpeechModel> itemTempTextToSpeechList = new ArrayList<TextToSpeechModel>();

		// The list is copied so the removals below leave the caller's list unchanged. The correct
		// answer is removed by equals.
		for (int i = 0; i < textToSpeechList.size(); i++) {
			itemTempTextToSpeechList.add(textToSpeechList.get(i)); 
		}
		// Remove the correct answer from temp list
		itemTempTextToSpeechList.remove(textToSpeechList.get(pos));

		// Get rest 3 items
		for (int i = 1; i <= 3; i++) {
			// Random number from list pos
			randNumber = rand.nextInt(itemTempTextToSpeechList.size() - min) + min;

			ItemsModel resultModel = new ItemsModel();
			themeImageModel = themeImageDBController.getThemeImage(itemTempTextToSpeechList.get(randNumber).getId(), theme_id);
			if(themeImageModel != null)
				resultModel.setItemImage(themeImageModel.getThemeImage());
			resultModel.setSpeechRate(0.6f);
			resultModel.setResult(false);
			resultModel.setItemName(itemTempTextToSpeechList.get(randNumber).getTextToSpeech());
			resultList.add(resultModel);	// Mark all 3 items as false

			// Each pick is removed, so no wrong answer appears twice.
			itemTempTextToSpeechList.remove(itemTempTextToSpeechList.get(randNumber));
		}

		// Shuffle list
		Collections.shuffle(resultList);
		return resultList;
	}


	/**
	 * Same four-choice layout as getRandomButton, but each choice is a random object of its speech
	 * entry. The entry at pos must have at least one object, or get(0) throws.
	 */
	public List<ObjectModel> getRandomObjectButton(Integer pos,List<TextToSpeechModel> textToSpeechList,Integer theme_id,Context context){

		// Result list
		List<ObjectModel> resultList = new ArrayList<ObjectModel>();
		List<ObjectModel> objectModelList = new ArrayList<ObjectModel>();
		// ObjectModel declaration
		ObjectModel objectModel = new ObjectModel();

		int randNumber = 0;
		int min = 0;
		Random rand = new Random();

		ObjectDBController objectDBController = new ObjectDBController(context);
		objectDBController.openDBRead();

		// Get correct answer. Shuffle the list and get the first item which is your correct answer
		objectModelList = objectDBController.getObjectsBySpeechID(textToSpeechList.get(pos).getId());
		Collections.shuffle(objectModelList);
		// The list is shuffled first, so the correct answer is a random object of that entry.
		objectModel = objectModelList.get(0);
		objectModel.setObjectResult(true);
		resultList.add(objectModel);	// mark true if correct answer

		// Adding all items into a temp list
		List<TextToSpeechModel> itemTempTextToSpeechList = new ArrayList<TextToSpeechModel>();
		for (int i = 0; i < textToSpeechList.size(); i++) {
			itemTempTextToSpeechList.add(textToSpeechList.get(i));
		}

		// Remove the correct answer from temp list
		itemTempTextToSpeechList.remove(textToSpeechList.get(pos));

		// Get remaining 3 items
		for (int i = 1; i <= 3; i++) {
			// Random number from list pos
			randNumber = rand.nextInt(itemTempTextToSpeechList.size() - min) + min;
			List<ObjectModel> objectList = new ArrayList<ObjectModel>();
			ObjectModel resultModel = new ObjectModel();
			objectList = objectDBController.getObjectsBySpeechID(itemTempTextToSpeechList.get(randNumber).getId());
			// Shuffle and take the first one that has an image
			Collections.shuffle(objectList);
			// If no object has an image, the last one is kept. If the list is empty, the new
			// ObjectModel is added as it is.
			for (int j = 0; j < objectList.size(); j++) {
				resultModel = objectList.get(j);
				resultModel.setObjectResult(false);
				if(objectList.get(j).getObjectImage() != null){
					break;
				}
			}
			resultList.add(resultModel);
			itemTempTextToSpeechList.remove(itemTempTextToSpeechList.get(randNumber));
		}

		// Shuffle list
		Collections.shuffle(resultList);
		return resultList;
	}
}
