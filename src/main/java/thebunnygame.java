import processing.core.PApplet;
import processing.core.PImage;

/**
 * The bunny is steered with w/a/s/d and the fox with i/j/k/l; state is 0 while playing, 1 once
 * caught, 2 once the carrot is reached.
 */
public class thebunnygame extends PApplet {

  PImage background;
  
  PImage bunny; // The bunny
  float bunnyX = 600; 
  float bunnyY = 500;
  float bunnyXSpeed; 
  float bunnyYSpeed; 
  float bunnyWidth = 50; // Width of bunny
  float bunnyHeight = 40; // Height of bunny
 
  PImage fox; // The fox
  float foxX = 100; 
  float foxY = 380;
  float foxXSpeed;
  float foxYSpeed;
  float foxWidth = 75; // Width of fox
  float foxHeight = 75; // Height of fox

  PImage carrot; // The carrot
  float carrotX = 245;
  float carrotY = 175;
  float carrotWidth = 60; // Width of carrot
  float carrotHeight = 60; // Height of carrot
  
  int state = 0;
  
  public void setup() {
  
    background = loadImage("forest4.jpeg");
    bunny = loadImage("bunny.png");
    fox = loadImage("fox.png");
    carrot = loadImage("carrot.png");
   
  }

  public void draw() {
    
    // If the state is 0, we run the game function
    if (state == 0) {
      game();
    }
    
    // If the state is 1, we run the gameOver function
    else if (state == 1) { 
      gameOver();
    }
    
    // If the state is 2, we run the gameWin function
    else if (state == 2) { 
      gameWin();
    }
    
  } 
  
  public void gameOver() {
    background(255,0,0);
    text("GAME OVER, YOU HAVE BEEN EATEN BY THE FOX", 270,250);
  }

/**
 * The start boxes don't overlap: bunny spans x 600–650, fox x 100–175.
 */
public void resetGame() {
  // Reset bunny and fox to initial positions
  bunnyX = 600;
  bunnyY = 500;
  foxX = 100;
  foxY = 380;
}
  
  public void gameWin() {
    background(20,255,20);
    text("YOU WON!", 370, 250);
  }
    
  public void game() {
  
    // Draw background
    image(background, 0, 0, width, height);

    // Draw bunny
    image(bunny, bunnyX, bunnyY, bunnyWidth, bunnyHeight);

    // Draw fox
    image(fox, foxX, foxY, foxWidth, foxHeight); 

    // Draw carrot
    image(carrot, carrotX, carrotY, carrotWidth, carrotHeight);
       
    // Bunny moves
    bunnyY += bunnyYSpeed;
    bunnyX += bunnyXSpeed;

    // Fox moves
    foxY += foxYSpeed;
    foxX += foxXSpeed;
   
  //Check for bunny/fox collision
   if (bunnyX + bunnyWidth > foxX && bunnyX < foxX + foxWidth && bunnyY + bunnyHeight > foxY && bunnyY < foxY + foxHeight) {
    print("DEAD");
    state =1;
   }
    //Check for bunny/carrot collision
   if (bunnyX + bunnyWidth > carrotX && bunnyX < carrotX + carrotWidth && bunnyY + bunnyHeight > carrotY && bunnyY < carrotY + carrotHeight) {
     print("WIN");
     state = 2;
   }
  } 
   
   public void keyPressed() {
    if (key == 'w' ) {
      bunnyYSpeed=-4;
    }
       
    if (key== 's') {
     bunnyYSpeed = 4;
    }
   
    if (key == 'a') {
     bunnyXSpeed=-3;
    }
   
    if (key == 'd') {
     bunnyXSpeed=3;
    }  
    
    if (key == 'i' ) {
      foxYSpeed=-4;
    }
       
    if (key== 'k') {
     foxYSpeed = 4;
    }
   
    if (key == 'j') {
     foxXSpeed=-4;
    }
   
    if (key == 'l') {
     foxXSpeed=4;
    }  
    
    // Reset game when spacebar is pressed
    if (key == ' ') {
      state = 0;
      resetGame();
    }  
    
  } 
  /**
   * Releasing either key of a pair zeroes that axis, even while the opposite key is held.
   */
  public void keyReleased() {
    if (key == 'w') { 
      bunnyYSpeed = 0;
    }
    if (key == 's') { 
      bunnyYSpeed = 0;
    }
    if (key == 'a') { 
     bunnyXSpeed = 0;
    }
    if (key == 'd') {
     bunnyXSpeed = 0;
    }
    if (key == 'i') { 
      foxYSpeed = 0;
    }
    if (key == 'k') { 
      foxYSpeed = 0;
    }
    if (key == 'j') { 
     foxXSpeed = 0;
    }
    if (key == 'l') {
     foxXSpeed = 0;
    }
  }
  
public void settings(){
  // Matches the 800x600 size the background is drawn at.
  size (800, 600);
}

static public void main(String[] passedArgs) {
    // Must match this class name for PApplet.main; command-line arguments are appended after it.
    String[] appletArgs = new String[] { "thebunnygame" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
}

}
