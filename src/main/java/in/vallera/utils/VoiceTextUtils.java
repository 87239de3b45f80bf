/*
 * Supplies randomly chosen Hindi feedback phrases: praise, a retry prompt, welcome and farewell
 * greetings built around a child's name, and question fragments. Every method follows one pattern.
 * It draws an integer from 1 to max with a fresh Random, switches on it and returns the matching
 * string, with a default branch as a fallback. The only shared state is the helper field, which
 * only the welcome greeting touches, so the methods can be called in any order.
 */
package in.vallera.utils;

import java.util.Random;

public class VoiceTextUtils {
  /**
   * Created with each instance and used only by getWelcomeGreeting.
   */
  HelloDateUtils helloDateUtils = new HelloDateUtils();
  public String getSuccess(){
    int min = 1;
    int max = 6;
    // nextInt(6) returns 0 to 5, so adding min gives 1 to 6; a draw of 4 selects case 4.
    Integer randCounting = new Random().nextInt(max) + min;
    String successMsg = null;
    switch (randCounting) {
      case 1:
        successMsg = "अच्छा";
        break;
      case 2:
        successMsg = "सही";
        break;
      case 3:
        successMsg = "अदभुध";
        break;
      case 4:
        successMsg = "\u092c\u0939\u0941\u0924 \u092c\u0922\u093c\u093f\u092f\u093e";
        break;
      case 5:
        successMsg = "तेजस्वी";
        break;
      case 6:
        successMsg = "अति सुंदर";
        break;
      case 7:
        successMsg = "उत्तम";
        break;
      default:
        successMsg = "अति सुंदर";
        break;
    }
    return successMsg;
  }
  public String getWrong(){
    int min = 1;
    int max = 3;
    // Draws 1 to 3, but only 1 and 2 have cases, so a draw of 3 falls to the default and the
    // second phrase comes up twice as often as the first.
    Integer randCounting = new Random().nextInt(max) + min;
    String wrongMsg = null;
    switch (randCounting) {
      case 1:
        wrongMsg = "फिर से विचार करना";
        break;
      case 2:
        wrongMsg = "ओ हो";
        break;
      default:
        wrongMsg = "ओ हो";
        break;
    }
    return wrongMsg;
  }

  public String getWelcomeGreeting(String kidName){
    // Runs before the phrase is chosen; its return value is not kept.
    helloDateUtils.getHelloDate();
    int min = 1;
    int max = 5;
    // Draws 1 to 5, one case per value, so each greeting has the same chance.
    Integer randCounting = new Random().nextInt(max) + min;
    String welcomeMsg = null;
    switch (randCounting) {
      case 1:
        welcomeMsg = "नमस्कार " + kidName + " कैसे हो|";
        break;
      case 2:
        welcomeMsg = "नमस्ते " + kidName + " कैसे हो|";
        break;
      case 3:
        welcomeMsg = "आपको देखकर अच्छा लगा " + kidName;
        break;
      case 4:
        welcomeMsg = kidName + " जरा मुस्कराओ ";
        break;
      case 5:
        welcomeMsg = kidName + " आप आज क्या करना चाहते हैं";
        break;
      default:
        welcomeMsg = "आपको देखकर अच्छा लगा " + kidName;
        break;
    }
    return welcomeMsg ;
  }


  public String getSeeOffGreeting(String kidName){
    int min = 1;
    int max = 3;
    // Draws 1 to 3, so all three cases are reachable; case 3 returns a phrase without the name.
    Integer randCounting = new Random().nextInt(max) + min;
    String seeOffMsg = null;
    switch (randCounting) {
      case 1:
        seeOffMsg = "अलविदा " + kidName;
        break;
      case 2:
        seeOffMsg = "फिर मिलेंगे " + kidName;
        break;
      case 3:
        seeOffMsg = "आप का दिन सुभ रहे |";
        break;
      default:
        seeOffMsg = "आप का दिन सुभ रहे " + kidName;
        break;
    }
    return seeOffMsg ;
  }

  public String getQuestion(){
    int min = 1;
    int max = 4;
    // Draws 1 to 4; each phrase starts with a space so it reads on directly after the text it is
    // appended to.
    Integer randCounting = new Random().nextInt(max) + min;
    String questionMsg = null;
    switch (randCounting) {
      case 1:
        questionMsg = " खोजो";
        break;
      case 2:
        questionMsg = " बताओ";
        break;
      case 3:
        questionMsg = " का पता लगाओ";
        break;
      case 4:
        questionMsg = " कहाँ पर है";
        break;
      default:
        questionMsg = " कहाँ पर है";
        break;
    }
    return questionMsg ;
  }

  public String getObjectQuestion(){
    int min = 1;
    int max = 4;
    // Same 1 to 4 draw; every fragment starts with a space and ends with the same sentence mark.
    Integer randCounting = new Random().nextInt(max) + min;
    String questionMsg = null;
    switch (randCounting) {
      case 1:
        questionMsg = " से सुरु होने वाली वस्तु कोन सि है|";
        break;
      case 2:
        questionMsg = " से सुरु होने वाली वस्तु खोजो|";
        break;
      case 3:
        questionMsg = " से सुरु होने वाली वस्तु बताओ|";
        break;
      case 4:
        questionMsg = " से सुरु होने वाली वस्तु का पता लगाओ|";
        break;
      default:
        questionMsg = " से सुरु होने वाली वस्तु बताओ|";
        break;
    }
    return questionMsg ;
  }

  public String getLevelComplete(String kidName, String level){
    int min = 1;
    int max = 4;
    // The choice depends only on the draw; kidName and level do not affect the returned phrase.
    Integer randCounting = new Random().nextInt(max) + min;
    String successMsg = null;
    switch (randCounting) {
      case 1:
        successMsg = "सुंदर";
        break;
      case 2:
        successMsg = "अति सुंदर";
        break;
      case 3:
        successMsg = "\u092c\u0939\u0941\u0924 \u092d\u095c\u093f\u092f\u093e";
        break;
      case 4:
        successMsg = "उत्कृष्ट";
        break;
      default:
        successMsg = "उत्कृष्ट";
        break;
    }
    return successMsg;
  }
}
