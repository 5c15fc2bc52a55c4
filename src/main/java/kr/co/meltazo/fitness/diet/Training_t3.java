package kr.co.meltazo.fitness.diet;

/**
 * The strength screen: Training_t2's screen with its own layout, opening Training_t_list page 2
 * with t_num 1 to 6.
 */
public class Training_t3 extends Training_t2 {
	{
		layout = R.layout.training_t3;
		page = 2;
		overlay = R.drawable.max_one5;
		buttons = new int[] { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6 };
	}
}
