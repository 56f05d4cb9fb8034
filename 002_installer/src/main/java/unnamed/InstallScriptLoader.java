package unnamed;

import com.zerog.ia.installer.HierarchicalScriptObject;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.script.AbstractScriptObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads an install script (InstallScript.iap_xml) into an Installer.
 * <p>
 * The root element is the installer; every other element names a class (a simple name from
 * com.zerog.ia.installer, its actions or rules package, or a full name). Its attributes are
 * properties set through the setters the class's getSerializableProperties() lists; a property
 * whose setter takes a script object names that object's "id". The attribute "parents" lists
 * the ids of its install parents (set -> bundle -> component -> actions). Nesting gives visual
 * children, except that a nested rule is a rule of its parent. Under the root, install sets,
 * bundles and components are the installer's own lists, and the elements preInstallActions and
 * postInstallActions hold the panel actions run before and after the install;
 * &lt;variable name="..." value="..."/&gt; sets a variable.
 */
public class InstallScriptLoader {
    private static final String[] PACKAGES = new String[]{"com.zerog.ia.installer.", "com.zerog.ia.installer.actions.", "com.zerog.ia.installer.rules."};

    private final Hashtable byId = new Hashtable();
    private final Vector elements = new Vector();
    private final Vector objects = new Vector();
    private Installer installer;

    public static Installer load(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        ProjectState.isLoading = true;
        try {
            return new InstallScriptLoader().read(root);
        }
        finally {
            ProjectState.isLoading = false;
        }
    }

    private Installer read(Element root) throws Exception {
        this.installer = new Installer();
        this.create(root, this.installer);
        // install parents first, so a folder sees its children's parents when they are added
        for (int i = 0; i < this.objects.size(); i++) {
            this.link((Element)this.elements.elementAt(i), (AbstractScriptObject)this.objects.elementAt(i));
        }
        this.place(root, this.installer);
        return this.installer;
    }

    /** Makes the objects of the element and its descendants and sets their plain properties. */
    private void create(Element element, AbstractScriptObject object) throws Exception {
        object.setInstaller(this.installer);
        this.elements.addElement(element);
        this.objects.addElement(object);
        if (element.hasAttribute("id")) {
            this.byId.put(element.getAttribute("id"), object);
        }
        this.setProperties(element, object, false);
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element child = (Element)n;
            if (child.getTagName().equals("variable")) {
                InstallPiece.variableManager.setVariable(child.getAttribute("name"), child.getAttribute("value"));
            } else if (child.getTagName().equals("preInstallActions") || child.getTagName().equals("postInstallActions")) {
                for (Node m = child.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        this.create((Element)m, instantiate((Element)m));
                    }
                }
            } else {
                this.create(child, instantiate(child));
            }
        }
    }

    private static AbstractScriptObject instantiate(Element element) throws Exception {
        String name = element.getTagName();
        Class type = null;
        for (int i = 0; type == null && i <= PACKAGES.length; i++) {
            try {
                type = Class.forName(i < PACKAGES.length ? PACKAGES[i] + name : name);
            }
            catch (ClassNotFoundException e) {
            }
        }
        if (type == null || !AbstractScriptObject.class.isAssignableFrom(type)) {
            throw new Exception("Install script: unknown class " + name);
        }
        return (AbstractScriptObject)type.getDeclaredConstructor().newInstance();
    }

    /** Links install parents and sets the properties that name other objects. */
    private void link(Element element, AbstractScriptObject object) throws Exception {
        this.setProperties(element, object, true);
        if (element.hasAttribute("parents")) {
            StringTokenizer ids = new StringTokenizer(element.getAttribute("parents"));
            while (ids.hasMoreTokens()) {
                ((HierarchicalScriptObject)object).addInstallParent((InstallPiece)this.lookUp(ids.nextToken()));
            }
        }
    }

    /** Puts the element's children in place, deepest first. */
    private void place(Element element, AbstractScriptObject object) throws Exception {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element child = (Element)n;
            String tag = child.getTagName();
            if (tag.equals("preInstallActions") || tag.equals("postInstallActions")) {
                Vector list = tag.equals("preInstallActions") ? this.installer.getPreInstallActions() : this.installer.getPostInstallActions();
                for (Node m = child.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        AbstractScriptObject action = this.objectOf((Element)m);
                        this.place((Element)m, action);
                        list.addElement(action);
                    }
                }
            } else if (!tag.equals("variable")) {
                AbstractScriptObject childObject = this.objectOf(child);
                this.place(child, childObject);
                if (childObject instanceof Rule) {
                    ((InstallPiece)object).addRule((Rule)childObject);
                } else if (object == this.installer && childObject instanceof InstallSet) {
                    this.installer.installSets.addElement(childObject);
                } else if (object == this.installer && childObject instanceof InstallBundle) {
                    this.installer.installBundles.addElement(childObject);
                } else if (object == this.installer && childObject instanceof InstallComponent) {
                    this.installer.installComponents.addElement(childObject);
                } else {
                    ((HierarchicalScriptObject)object).addVisualChild((HierarchicalScriptObject)childObject);
                }
            }
        }
    }

    private AbstractScriptObject objectOf(Element element) {
        return (AbstractScriptObject)this.objects.elementAt(this.elements.indexOf(element));
    }

    private Object lookUp(String id) throws Exception {
        Object object = this.byId.get(id);
        if (object == null) {
            throw new Exception("Install script: no object with id " + id);
        }
        return object;
    }

    /**
     * Sets each attribute the class lists as serializable: plain values in the first pass,
     * references to other objects in the second.
     */
    private void setProperties(Element element, AbstractScriptObject object, boolean references) throws Exception {
        NamedNodeMap attributes = element.getAttributes();
        String[] allowed = (String[])object.getClass().getMethod("getSerializableProperties").invoke(null);
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.item(i).getNodeName();
            String value = attributes.item(i).getNodeValue();
            if (name.equals("id") || name.equals("parents")) {
                continue;
            }
            if (!Arrays.asList(allowed).contains(name)) {
                throw new Exception("Install script: " + element.getTagName() + " has no property " + name);
            }
            Method setter = setter(object.getClass(), name);
            Class type = setter.getParameterTypes()[0];
            boolean isReference = AbstractScriptObject.class.isAssignableFrom(type);
            if (isReference == references) {
                setter.invoke(object, new Object[]{isReference ? this.lookUp(value) : convert(value, type)});
            }
        }
    }

    private static Method setter(Class type, String property) throws Exception {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method[] methods = type.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == 1) {
                return methods[i];
            }
        }
        throw new Exception("Install script: no setter " + name + " in " + type.getName());
    }

    /** A string as the setter's type: text, a number, a boolean, or a type read from text. */
    private static Object convert(String value, Class type) throws Exception {
        if (type == String.class) {
            return value;
        } else if (type == int.class) {
            return Integer.valueOf(value.trim());
        } else if (type == long.class) {
            return Long.valueOf(value.trim());
        } else if (type == boolean.class) {
            return Boolean.valueOf(value.trim());
        }
        try {
            return type.getMethod("valueOf", new Class[]{String.class}).invoke(null, new Object[]{value});
        }
        catch (NoSuchMethodException e) {
            return type.getConstructor(new Class[]{String.class}).newInstance(new Object[]{value});
        }
    }
}
