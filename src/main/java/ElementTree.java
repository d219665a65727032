import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The registered elements, one node each, shown by label.
 */
public class ElementTree
{
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Elements");
	private DefaultTreeModel model = new DefaultTreeModel(root);
	private JPanel panel = new JPanel(new BorderLayout());

	public ElementTree()
	{
		// the root asks whether it allows children, so that it is shown open while still empty
		model.setAsksAllowsChildren(true);
		panel.add(new JScrollPane(new JTree(model)));
	}

	public JPanel getPanel()
	{
		return panel;
	}

	public void addGeometryElement(GeometryElement ge)
	{
		model.insertNodeInto(new DefaultMutableTreeNode(ge.getLabel(), false), root, root.getChildCount());
	}
}
