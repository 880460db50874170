/*
 * Turns a three-level region XML document into a list of Province objects, each holding its City
 * objects, each holding its Distrit objects. startElement creates the model for a regionList,
 * level1 or level2 element and clears the text buffer. characters appends text to that buffer.
 * endElement either copies the buffered text into a field of the current model or attaches a
 * finished model to its parent list. The current province, city and district live in fields, so
 * field elements must sit inside their matching container element.
 */
package ralbevel.myhome.utils;

import ralbevel.myhome.bean.city.City;
import ralbevel.myhome.bean.city.Distrit;
import ralbevel.myhome.bean.city.Province;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 由于SAX是基于事件驱动的，所以有一系列的回调
 * ，其中最重要的三个是startElement()开始标签的回调，endElement()结束标签的回调，characters()内容的回调。
 * 这里用startElement()创建省份、城市、区县对象，用characters()缓存标签的文本内容，
 * 在endElement()中把缓存的内容设置到对象的属性中，并把对象加入对应的列表。
 */
public class XmlParserUtils extends DefaultHandler {

    //province 全局定义省份类，city全局定义城市类，Distrit定义区、县城

    private List<Province> provinceList = new ArrayList<>();
    /**
     * Replaced at each regionList start, so every province receives its own list of cities.
     */
    private List<City> cityList;
    /**
     * Replaced at each level1 start, so cities never share a district list.
     */
    private List<Distrit> distritList;
    Province provinceModel;
    City cityModel;
    Distrit districtModel;
    private String startqName;
    private int index;
    private String endqName;
    private String content;

    public XmlParserUtils() {
        index = 1;
    }

    /**
     * Returns the same list the handler appends to, so read it after parsing ends; reusing the
     * handler for another document adds to this list.
     */
    public List<Province> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
        // Resetting at every start tag keeps whitespace or text seen before this element out of
        // its value.
        content = "";
        if (localName.equals("regionList")) {
            provinceModel = new Province(); //创建省份模型类实例
            cityList = new ArrayList<>(); //创建城市列表
        }
        else if(localName.equals("level1")){
            cityModel = new City();
            distritList = new ArrayList<>();
        }
        else if(localName.equals("level2")){
            districtModel = new Distrit();
        }

    }

    @Override
    public void endElement(String uri, String localName,String qName) throws SAXException {
        // 根据元素名区分省份、城市和区县，末尾的1表示省份，2表示城市，无后缀表示区县

        if (localName.equals("regionList")) { //节点结束，代表省份节点已经结束，文档内容信息已经填充到provinceModel里
            // The province takes every city closed since its start; a regionList with two level1
            // children gives a city list of size 2.
            provinceModel.setCityList(cityList);
            provinceList.add(provinceModel); //存入内容到provinceList
        }
        // 解析完城市节点，加入cityList
        else if (localName.equals("level1")) {
            cityModel.setDistritList(distritList);
            cityList.add(cityModel);
        }
        else if(localName.equals("level2")){
            // By now the district's fields were set by the unsuffixed region_id, region_code and
            // name elements inside it.
            distritList.add(districtModel);
        }
        else if (localName.equals("region_id")) {
            districtModel.setRegion_id(content);
        }
        else if (localName.equals("region_id1")) {
            provinceModel.setRegion_id(content);
        }
        else if (localName.equals("region_id2")) {
            cityModel.setRegion_id(content);
        }
        else if (localName.equals("region_code")) {
            districtModel.setRegion_code(content);
        }
        else if (localName.equals("region_code1")) {
            provinceModel.setRegion_code(content);
        }
        else if (localName.equals("region_code2")) {
            cityModel.setRegion_code(content);
        }
        else if (localName.equals("name")) {
            districtModel.setName(content);
        }
        else if (localName.equals("name1")) {
            provinceModel.setName(content);
        }
        else if (localName.equals("name2")) {
            cityModel.setName(content);
        }

    }

    /**
     * Text is buffered here and only applied when the element closes in endElement.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // 备份节点内容(记为content)
        // The parser may split one element's text across several calls, so the pieces are joined.
        content += new String(ch, start, length);

    }
}
