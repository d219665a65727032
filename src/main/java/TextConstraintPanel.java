import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The field under the Geometry panel where a constraint is typed: Add adds it, Save saves the
 * drawing as a lesson.
 */
public class TextConstraintPanel extends JPanel implements ActionListener
{
	private Geometry geometry;
	private JTextField text = new JTextField(30);

	/**
	 * It sets its own bounds, under the panel, since the content pane it goes on has no layout.
	 */
	public TextConstraintPanel(Geometry geometry)
	{
		this.geometry = geometry;
		setBounds(geometry.getX(), geometry.getY() + geometry.getHeight() + 5, geometry.getWidth(), 35);
		JButton add = new JButton("Add");
		JButton save = new JButton("Save");
		add.addActionListener(this);
		save.addActionListener(this);
		add(text);
		add(add);
		add(save);
	}

	public String getConstraintText()
	{
		return text.getText();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("Add"))
			geometry.addConstraintFromText();
		else
			geometry.printFreehands();
	}
}
