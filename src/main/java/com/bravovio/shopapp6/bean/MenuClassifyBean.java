/*
 * Represents a menu category that can nest subcategories in smalls and holds MenuProductBean
 * items. getProductStockList converts those products into ProductStockBean objects, copying the
 * product fields and making a deep copy of the standard property with its items. Because the class
 * is Serializable, its field types must also be serializable for the whole tree to serialize.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuClassifyBean implements Serializable{
	

	/** 菜谱分类ID */
    private int uid;
    private int parentId;
    /** 名称 */
    private String name;
    /** 英文描述 */
    private String nameEn;
    /** 排序 */
    private int sortIndex;
    private String typeImage;
    private String typeImageEn;
    private boolean requeired;
    
    /**
     * Child categories of the same type, forming a tree. getProductStockList reads only this
     * level's products, not those held in smalls.
     */
    private List<MenuClassifyBean> smalls;
    private List<MenuProductBean> products;


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

	public String getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(String typeImage) {
		this.typeImage = typeImage;
	}

	public String getTypeImageEn() {
		return typeImageEn;
	}

	public void setTypeImageEn(String typeImageEn) {
		this.typeImageEn = typeImageEn;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public boolean isRequeired() {
		return requeired;
	}

	public void setRequeired(boolean requeired) {
		this.requeired = requeired;
	}

	public List<MenuClassifyBean> getSmalls() {
		return smalls;
	}

	public void setSmalls(List<MenuClassifyBean> smalls) {
		this.smalls = smalls;
	}

	/**
	 * 将分类下的餐品转换为 ProductStock数据
	 */
	public List<ProductStockBean> getProductStockList(){
		// Produces one ProductStockBean per product, in list order. A null products list gives an
		// empty list.
		List<ProductStockBean> list = new ArrayList<ProductStockBean>();
		if(products!=null){
			for(MenuProductBean item : products){
				list.add(menuProductBean2ProductStock(item));
			}
		}
		return list;
	}

	/**
	 * Copies the scalar fields one by one. property is always set, to an empty ProductPropertyBean
	 * when the product has none, so the result never has a null property. From the source
	 * property, only brandId, name, uid and standard are carried over.
	 */
	private ProductStockBean menuProductBean2ProductStock(MenuProductBean item){
		ProductStockBean psb = new ProductStockBean();
		psb.setName(item.getName());
		psb.setPid(item.getPid());
		psb.setPrice(item.getPrice());
		psb.setSoldOut(item.isSoldOut());
		psb.setReasonType(item.getReasonType());
		psb.setReason(item.getReason());
		psb.setRestoreTime(item.getRestoreTime());
		psb.setSyncStatus(item.getSyncStatus());
		psb.setLogo(item.getLogo());
		psb.setUpc(item.getUpc());
		psb.setType(item.getType());

		ProductPropertyBean ppb = new ProductPropertyBean();
		ProductPropertyBean itemProperty = item.getProperty();
		if (itemProperty!=null) {
			ppb.setBrandId(itemProperty.getBrandId());
			ppb.setName(itemProperty.getName());
			ppb.setUid(itemProperty.getUid());

			// The standard spec is rebuilt with a new PropertyItemBean and new ItemsBean objects
			// rather than shared. Setter calls on the stock copy therefore do not change the menu
			// product's property objects.
			ProductPropertyBean.PropertyItemBean standardBean = itemProperty.getStandard();
			if (standardBean != null) {
				ProductPropertyBean.PropertyItemBean psib = new ProductPropertyBean.PropertyItemBean();
				psib.setUid(standardBean.getUid());
				psib.setTitle(standardBean.getTitle());
				List<ProductPropertyBean.PropertyItemBean.ItemsBean> itemsBeanList = new ArrayList<>();
				List<ProductPropertyBean.PropertyItemBean.ItemsBean>  itemsBeans = standardBean.getItems();
				// A null items list on the source still yields an empty, non-null items list on
				// the copy.
				if(itemsBeans!=null) {
					for (ProductPropertyBean.PropertyItemBean.ItemsBean itemsBean : itemsBeans) {
						ProductPropertyBean.PropertyItemBean.ItemsBean items = new ProductPropertyBean.PropertyItemBean.ItemsBean();
						items.setUid(itemsBean.getUid());
						items.setName(itemsBean.getName());
						items.setPrice(itemsBean.getPrice());
						items.setSoldOut(itemsBean.isSoldOut());
						items.setReason(itemsBean.getReason());
						items.setRestoreTime(itemsBean.getRestoreTime());
						itemsBeanList.add(items);
					}
				}
				psib.setItems(itemsBeanList);
				ppb.setStandard(psib);
			}
		}
		psb.setProperty(ppb);
		return psb;
	}
}
